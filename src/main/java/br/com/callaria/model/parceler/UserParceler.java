package br.com.callaria.model.parceler;

import br.com.callaria.model.User;

/**
 * Parcels a foreign-key container of User using the shared ModelParcelerBase behaviour.
 */
public class UserParceler extends ModelParcelerBase<User> {
}

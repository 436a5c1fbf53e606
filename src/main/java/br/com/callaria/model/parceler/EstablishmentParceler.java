package br.com.callaria.model.parceler;

import br.com.callaria.model.Establishment;

/**
 * Parcels a foreign-key container of Establishment using the shared ModelParcelerBase behaviour.
 */
public class EstablishmentParceler extends ModelParcelerBase<Establishment> {
}

package br.com.callaria.model.parceler;

import br.com.callaria.model.Rating;

/**
 * Parcels a foreign-key container of Rating using the shared ModelParcelerBase behaviour.
 */
public class RatingParceler extends ModelParcelerBase<Rating> {
}

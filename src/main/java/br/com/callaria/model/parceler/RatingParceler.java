package br.com.callaria.model.parceler;

import br.com.callaria.model.Rating;

/**
 * Parcels lists of Rating using the shared ModelParcelerBase behaviour.
 */
public class RatingParceler extends ModelParcelerBase<Rating> {
}

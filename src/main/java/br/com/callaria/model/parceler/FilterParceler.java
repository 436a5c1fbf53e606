package br.com.callaria.model.parceler;

import br.com.callaria.model.Filter;

/**
 * Parcels a foreign-key container of Filter using the shared ModelParcelerBase behaviour.
 */
public class FilterParceler extends ModelParcelerBase<Filter> {
}

package br.com.callaria.model.parceler;

import br.com.callaria.model.BusinessDay;

/**
 * Parcels a foreign-key container of BusinessDay using the shared ModelParcelerBase behaviour.
 */
public class BusinessDayParceler extends ModelParcelerBase<BusinessDay> {
}

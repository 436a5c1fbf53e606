package br.com.callaria.model;

/**
 * A row of the Establishment_Payment table: a payment method an establishment accepts.
 */
public final class EstablishmentPayment extends com.raizlabs.android.dbflow.structure.BaseModel {
	long id;

	Payment payment;

	Establishment establishment;

}

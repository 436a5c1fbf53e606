package br.com.callaria.model;

/**
 * A row of the Establishment_Payment table: a payment method an establishment accepts.
 * reservationId holds the row's own _id.
 */
public final class EstablishmentPayment extends com.raizlabs.android.dbflow.structure.BaseModel {
	long reservationId;

	Payment payment;

	Establishment establishment;

}

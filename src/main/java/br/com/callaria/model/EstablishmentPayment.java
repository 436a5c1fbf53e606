package br.com.callaria.model;

/**
 * Holds a reservation id with its payment and establishment references.
 */
public final class EstablishmentPayment extends com.raizlabs.android.dbflow.structure.BaseModel {
	long reservationId;

	Payment payment;

	Establishment establishment;

}

package br.com.callaria.model;

/**
 * Column properties for Establishment_Payment. They are declared on EstablishmentPayment, the model that
 * EstablishmentPaymentAdapter reads and writes.
 */
public final class EstablishmentPaymentColumns {
    public static final com.raizlabs.android.dbflow.d.a_2.a_3 unusedProperty = new com.raizlabs.android.dbflow.d.a_2.a_3(){};

    public static final com.raizlabs.android.dbflow.e.a.a.e_2 idColumn =
            new com.raizlabs.android.dbflow.e.a.a.e_2(EstablishmentPayment.class, "_id");

    public static final com.raizlabs.android.dbflow.e.a.a.e_2 paymentIdColumn =
            new com.raizlabs.android.dbflow.e.a.a.e_2(EstablishmentPayment.class, "payment_id");

    public static final com.raizlabs.android.dbflow.e.a.a.e_2 establishmentIdColumn =
            new com.raizlabs.android.dbflow.e.a.a.e_2(EstablishmentPayment.class, "establishment_id");
}

package br.com.callaria.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;

/**
 * Column properties for Establishment_Payment. They are declared on Reservation2, the model that
 * EstablishmentPaymentModelAdapter reads and writes.
 */
public final class EstablishmentPaymentColumns {
    public static final PropertyConverter unusedProperty = new PropertyConverter(){};

    public static final LongProperty idColumn =
            new LongProperty(Reservation2.class, "_id");

    public static final LongProperty paymentIdColumn =
            new LongProperty(Reservation2.class, "payment_id");

    public static final LongProperty establishmentIdColumn =
            new LongProperty(Reservation2.class, "establishment_id");
}

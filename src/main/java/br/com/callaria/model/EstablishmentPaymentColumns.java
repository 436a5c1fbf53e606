package br.com.callaria.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;

/**
 * Column properties for Establishment_Payment. They are declared on EstablishmentPayment, the model that
 * EstablishmentPaymentModelAdapter reads and writes.
 */
public final class EstablishmentPaymentColumns {
    public static final PropertyConverter unusedProperty = new PropertyConverter(){};

    public static final LongProperty idColumn =
            new LongProperty(EstablishmentPayment.class, "_id");

    public static final LongProperty paymentIdColumn =
            new LongProperty(EstablishmentPayment.class, "payment_id");

    public static final LongProperty establishmentIdColumn =
            new LongProperty(EstablishmentPayment.class, "establishment_id");
}

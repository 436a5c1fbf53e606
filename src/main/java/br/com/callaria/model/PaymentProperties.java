/*
 * Holds the column properties of the Payment table, a long id plus string name and url, all built
 * once in the static initializer alongside an empty PropertyConverter.
 */
package br.com.callaria.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class PaymentProperties {
    public static final LongProperty id;
    public static final Property<String> name;
    public static final Property<String> url;
    public static final PropertyConverter emptyFactory;

    static {
        emptyFactory = new PropertyConverter(){};
        id = new LongProperty(Payment.class, "id");
        name = new Property<>(Payment.class, "name");
        url = new Property<>(Payment.class, "url");
    }
}

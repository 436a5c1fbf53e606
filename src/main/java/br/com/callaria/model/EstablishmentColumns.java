/*
 * Declares one static, typed column property per column of the Establishment model, each bound to
 * Establishment.class by its exact column name. Query code builds conditions from these constants
 * instead of raw strings, and the property class sets the Java type a comparison takes.
 * LongProperty is used for id and the two *_id columns, IntProperty and DoubleProperty for the
 * numeric columns, and the generic Property for text, boolean and date columns. Every field is
 * final and is created once when the class loads.
 */
package br.com.callaria.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

public final class EstablishmentColumns {
    public static final PropertyConverter unusedProperty = new PropertyConverter(){};

    /**
     * EstablishmentPaymentModelAdapter.loadFromCursor compares this column with the stored
     * establishment_id to load the linked Establishment.
     */
    public static final LongProperty idColumn = new LongProperty(Establishment.class, "id");

    /**
     * coordinate_id and imageMain_id keep an underscore id suffix, while the value columns use
     * camel case, so lookups must use these exact strings.
     */
    public static final LongProperty coordinateIdColumn = new LongProperty(Establishment.class, "coordinate_id");

    public static final LongProperty imageMainIdColumn = new LongProperty(Establishment.class, "imageMain_id");

    /**
     * Text columns use Property<String>, so conditions such as eq take String values; the same
     * holds for every String column below.
     */
    public static final Property<String> aboutColumn = new Property<>(Establishment.class, "about");

    public static final Property<String> promotionColumn = new Property<>(Establishment.class, "promotion");

    public static final Property<String> tradingNameColumn = new Property<>(Establishment.class, "tradingName");

    public static final Property<String> cnpjColumn = new Property<>(Establishment.class, "cnpj");

    public static final Property<String> companyStateIdColumn = new Property<>(Establishment.class, "companyStateId");

    public static final Property<String> contactNameColumn = new Property<>(Establishment.class, "contactName");

    public static final Property<String> contactPhoneColumn = new Property<>(Establishment.class, "contactPhone");

    public static final Property<String> contactEmailColumn = new Property<>(Establishment.class, "contactEmail");

    public static final Property<String> cepColumn = new Property<>(Establishment.class, "cep");

    public static final Property<String> streetColumn = new Property<>(Establishment.class, "street");

    public static final Property<String> cityColumn = new Property<>(Establishment.class, "city");

    public static final Property<String> complementColumn = new Property<>(Establishment.class, "complement");

    public static final Property<String> stateColumn = new Property<>(Establishment.class, "state");

    public static final IntProperty numberColumn = new IntProperty(Establishment.class, "number");

    public static final Property<String> neighborhoodColumn = new Property<>(Establishment.class, "neighborhood");

    /**
     * active is declared as Property<Boolean> rather than a numeric property, so conditions on it
     * are built with Boolean values.
     */
    public static final Property<Boolean> activeColumn = new Property<>(Establishment.class, "active");

    /**
     * minPrice, maxPrice and totalAverageRatings are the only DoubleProperty columns here, so
     * comparisons against them take double values.
     */
    public static final DoubleProperty minPriceColumn = new DoubleProperty(Establishment.class, "minPrice");

    public static final DoubleProperty maxPriceColumn = new DoubleProperty(Establishment.class, "maxPrice");

    public static final IntProperty timeoutWaitingReservationColumn = new IntProperty(Establishment.class, "timeoutWaitingReservation");

    public static final IntProperty maxDaysToReservationColumn = new IntProperty(Establishment.class, "maxDaysToReservation");

    public static final Property<String> qrCodeColumn = new Property<>(Establishment.class, "qrCode");

    public static final DoubleProperty totalAverageRatingsColumn = new DoubleProperty(Establishment.class, "totalAverageRatings");

    public static final Property<String> siteColumn = new Property<>(Establishment.class, "site");

    /**
     * lastUpdate is typed as Property<Date>, so conditions on it are built from java.util.Date
     * values.
     */
    public static final Property<Date> lastUpdateColumn = new Property<>(Establishment.class, "lastUpdate");
}

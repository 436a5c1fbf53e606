package br.com.callaria.model;

import java.util.Date;

/**
 * Column properties for Establishment. Each string must match the column name exactly, including
 * case, such as imageMain_id.
 */
public final class EstablishmentColumns {
    public static final com.raizlabs.android.dbflow.d.a_2.a_3 unusedProperty = new com.raizlabs.android.dbflow.d.a_2.a_3(){};

    /**
     * EstablishmentPaymentAdapter.loadFromCursor compares this column with the stored
     * establishment_id to load the linked Establishment.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.e_2 idColumn = new com.raizlabs.android.dbflow.e.a.a.e_2(Establishment.class, "id");

    /**
     * coordinate_id and imageMain_id use the same property type as the id column.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.e_2 coordinateIdColumn = new com.raizlabs.android.dbflow.e.a.a.e_2(Establishment.class, "coordinate_id");

    public static final com.raizlabs.android.dbflow.e.a.a.e_2 imageMainIdColumn = new com.raizlabs.android.dbflow.e.a.a.e_2(Establishment.class, "imageMain_id");

    public static final com.raizlabs.android.dbflow.e.a.a.f<String> aboutColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(Establishment.class, "about");

    public static final com.raizlabs.android.dbflow.e.a.a.f<String> promotionColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(Establishment.class, "promotion");

    public static final com.raizlabs.android.dbflow.e.a.a.f<String> tradingNameColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(Establishment.class, "tradingName");

    /**
     * All text columns use the generic property with String, including identifiers such as cnpj
     * and cep. Their values are therefore compared as text, so leading zeros are kept.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.f<String> cnpjColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(Establishment.class, "cnpj");

    public static final com.raizlabs.android.dbflow.e.a.a.f<String> companyStateIdColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(Establishment.class, "companyStateId");

    public static final com.raizlabs.android.dbflow.e.a.a.f<String> contactNameColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(Establishment.class, "contactName");

    public static final com.raizlabs.android.dbflow.e.a.a.f<String> contactPhoneColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(Establishment.class, "contactPhone");

    public static final com.raizlabs.android.dbflow.e.a.a.f<String> contactEmailColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(Establishment.class, "contactEmail");

    public static final com.raizlabs.android.dbflow.e.a.a.f<String> cepColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(Establishment.class, "cep");

    public static final com.raizlabs.android.dbflow.e.a.a.f<String> streetColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(Establishment.class, "street");

    public static final com.raizlabs.android.dbflow.e.a.a.f<String> cityColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(Establishment.class, "city");

    public static final com.raizlabs.android.dbflow.e.a.a.f<String> complementColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(Establishment.class, "complement");

    public static final com.raizlabs.android.dbflow.e.a.a.f<String> stateColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(Establishment.class, "state");

    /**
     * number, timeoutWaitingReservation and maxDaysToReservation share this property type.
     * minPrice, maxPrice and totalAverageRatings share a different one.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.d_2 numberColumn = new com.raizlabs.android.dbflow.e.a.a.d_2(Establishment.class, "number");

    public static final com.raizlabs.android.dbflow.e.a.a.f<String> neighborhoodColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(Establishment.class, "neighborhood");

    /**
     * active and lastUpdate use the generic property with Boolean and Date, not one of the numeric
     * property types above.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.f<Boolean> activeColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(Establishment.class, "active");

    public static final com.raizlabs.android.dbflow.e.a.a.b_2 minPriceColumn = new com.raizlabs.android.dbflow.e.a.a.b_2(Establishment.class, "minPrice");

    public static final com.raizlabs.android.dbflow.e.a.a.b_2 maxPriceColumn = new com.raizlabs.android.dbflow.e.a.a.b_2(Establishment.class, "maxPrice");

    public static final com.raizlabs.android.dbflow.e.a.a.d_2 timeoutWaitingReservationColumn = new com.raizlabs.android.dbflow.e.a.a.d_2(Establishment.class, "timeoutWaitingReservation");

    public static final com.raizlabs.android.dbflow.e.a.a.d_2 maxDaysToReservationColumn = new com.raizlabs.android.dbflow.e.a.a.d_2(Establishment.class, "maxDaysToReservation");

    public static final com.raizlabs.android.dbflow.e.a.a.f<String> qrCodeColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(Establishment.class, "qrCode");

    public static final com.raizlabs.android.dbflow.e.a.a.b_2 totalAverageRatingsColumn = new com.raizlabs.android.dbflow.e.a.a.b_2(Establishment.class, "totalAverageRatings");

    public static final com.raizlabs.android.dbflow.e.a.a.f<String> siteColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(Establishment.class, "site");

    public static final com.raizlabs.android.dbflow.e.a.a.f<Date> lastUpdateColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(Establishment.class, "lastUpdate");
}

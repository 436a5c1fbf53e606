package br.com.callaria.model;

/**
 * Static column references for Payment queries: id, name and url, each bound to Payment.class
 * under its column name.
 */
public final class PaymentProperties {
    public static final com.raizlabs.android.dbflow.e.a.a.e_2 id;
    public static final com.raizlabs.android.dbflow.e.a.a.f<String> name;
    public static final com.raizlabs.android.dbflow.e.a.a.f<String> url;
    public static final com.raizlabs.android.dbflow.d.a_2.a_3 emptyFactory;

    static {
        emptyFactory = new com.raizlabs.android.dbflow.d.a_2.a_3(){};
        id = new com.raizlabs.android.dbflow.e.a.a.e_2(Payment.class, "id");
        name = new com.raizlabs.android.dbflow.e.a.a.f<>(Payment.class, "name");
        url = new com.raizlabs.android.dbflow.e.a.a.f<>(Payment.class, "url");
    }
}

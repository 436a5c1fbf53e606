package br.com.callaria.model;

/**
 * Column handles for `BusinessDay`. establishmentContainer_id holds the linked Establishment id
 * and must match the name BusinessDayAdapter3 reads from cursors.
 */
public final class BusinessDayTable {
    public static final com.raizlabs.android.dbflow.d.a_2.a_3 anonymousProvider = new com.raizlabs.android.dbflow.d.a_2.a_3() {};
    public static final com.raizlabs.android.dbflow.e.a.a.e_2 idProperty = new com.raizlabs.android.dbflow.e.a.a.e_2(BusinessDay.class, "id");
    public static final com.raizlabs.android.dbflow.e.a.a.f<String> nameProperty = new com.raizlabs.android.dbflow.e.a.a.f<>(BusinessDay.class, "name");
    public static final com.raizlabs.android.dbflow.e.a.a.f<DayOfWeek> dayOfWeekProperty = new com.raizlabs.android.dbflow.e.a.a.f<>(BusinessDay.class, "dayOfWeek");
    public static final com.raizlabs.android.dbflow.e.a.a.e_2 establishmentContainerIdProperty = new com.raizlabs.android.dbflow.e.a.a.e_2(BusinessDay.class, "establishmentContainer_id");
}

package br.com.callaria.model;

/**
 * Column properties of the {@link BusinessHour} table.
 */
public final class BusinessHourProperties {
  /**
   * These column names must match the keys the adapter uses for cursor lookups and content values.
   */
  public static final com.raizlabs.android.dbflow.e.a.a.e_2 idProperty = new com.raizlabs.android.dbflow.e.a.a.e_2(BusinessHour.class, "id");

  public static final com.raizlabs.android.dbflow.e.a.a.f<String> beginProperty = new com.raizlabs.android.dbflow.e.a.a.f<String>(BusinessHour.class, "begin");

  public static final com.raizlabs.android.dbflow.e.a.a.f<String> endProperty = new com.raizlabs.android.dbflow.e.a.a.f<String>(BusinessHour.class, "end");

  /**
   * Holds only the id of the linked BusinessDay, not the day itself.
   */
  public static final com.raizlabs.android.dbflow.e.a.a.e_2 businessDayContainerIdProperty = new com.raizlabs.android.dbflow.e.a.a.e_2(BusinessHour.class, "businessDayContainer_id");

  @SuppressWarnings("unchecked")
  public static final com.raizlabs.android.dbflow.d.a_2.a_3 defaultConverter = new com.raizlabs.android.dbflow.d.a_2.a_3() {};
}

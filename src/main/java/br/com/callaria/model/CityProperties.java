package br.com.callaria.model;

/**
 * Column properties of the {@link City} table.
 */
public final class CityProperties {
  /**
   * This is also the primary key column, and createPrimaryKeyCondition compares on it.
   */
  public static final com.raizlabs.android.dbflow.e.a.a.f<String> nameProperty = new com.raizlabs.android.dbflow.e.a.a.f<String>(City.class, "name");

  @SuppressWarnings("unchecked")
  public static final com.raizlabs.android.dbflow.d.a_2.a_3 defaultConverter = new com.raizlabs.android.dbflow.d.a_2.a_3() {};
}

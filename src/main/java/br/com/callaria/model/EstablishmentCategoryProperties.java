package br.com.callaria.model;

/**
 * Column properties of the {@link EstablishmentCategory} table.
 */
public final class EstablishmentCategoryProperties {
  /**
   * These names must match the column names in the adapter's CREATE and INSERT statements and its
   * cursor lookups.
   */
  public static final com.raizlabs.android.dbflow.e.a.a.e_2 idProperty = new com.raizlabs.android.dbflow.e.a.a.e_2(EstablishmentCategory.class, "id");

  /**
   * Holds the linked Establishment's id, not the establishment itself.
   */
  public static final com.raizlabs.android.dbflow.e.a.a.e_2 establishmentContainerIdProperty = new com.raizlabs.android.dbflow.e.a.a.e_2(EstablishmentCategory.class, "establishmentContainer_id");

  public static final com.raizlabs.android.dbflow.e.a.a.e_2 filterContainerIdProperty = new com.raizlabs.android.dbflow.e.a.a.e_2(EstablishmentCategory.class, "filterContainer_id");

  /**
   * Stored as 1 or 0.
   */
  public static final com.raizlabs.android.dbflow.e.a.a.f<Boolean> mainProperty = new com.raizlabs.android.dbflow.e.a.a.f<Boolean>(EstablishmentCategory.class, "main");

  public static final com.raizlabs.android.dbflow.e.a.a.f<Boolean> highlightProperty = new com.raizlabs.android.dbflow.e.a.a.f<Boolean>(EstablishmentCategory.class, "highlight");

  /**
   * "order" is a reserved word and must stay backtick-quoted wherever it is written into SQL.
   */
  public static final com.raizlabs.android.dbflow.e.a.a.d_2 orderProperty = new com.raizlabs.android.dbflow.e.a.a.d_2(EstablishmentCategory.class, "order");

  @SuppressWarnings("unchecked")
  public static final com.raizlabs.android.dbflow.d.a_2.a_3 defaultConverter = new com.raizlabs.android.dbflow.d.a_2.a_3() {};
}

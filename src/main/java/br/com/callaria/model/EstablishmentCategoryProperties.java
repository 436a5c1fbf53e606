/*
 * Holds the column handles for the EstablishmentCategory table that
 * EstablishmentCategoryModelAdapter uses as content-value keys and in its key condition. id and
 * the two reference columns are long properties, main and highlight are typed Boolean, and order
 * is an int property.
 */
package br.com.callaria.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties of the {@link EstablishmentCategory} table.
 */
public final class EstablishmentCategoryProperties {
  public static final LongProperty idProperty = new LongProperty(EstablishmentCategory.class, "id");

  public static final LongProperty establishmentContainerIdProperty = new LongProperty(EstablishmentCategory.class, "establishmentContainer_id");

  public static final LongProperty filterContainerIdProperty = new LongProperty(EstablishmentCategory.class, "filterContainer_id");

  /**
   * Typed Boolean, although the adapter writes 1 or 0 into this column and reads only 1 back as
   * true.
   */
  public static final Property<Boolean> mainProperty = new Property<Boolean>(EstablishmentCategory.class, "main");

  public static final Property<Boolean> highlightProperty = new Property<Boolean>(EstablishmentCategory.class, "highlight");

  /**
   * The column name order is an SQL keyword, which is why the adapter backquotes it in its SQL
   * strings.
   */
  public static final IntProperty orderProperty = new IntProperty(EstablishmentCategory.class, "order");

  @SuppressWarnings("unchecked")
  public static final PropertyConverter defaultConverter = new PropertyConverter() {};
}

/*
 * Holds the column handles for the BusinessHour table that BusinessHourContainerAdapter uses as
 * content-value keys and in its key condition. id and the business day reference are long columns;
 * begin and end are string columns.
 */
package br.com.callaria.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties of the {@link BusinessHour} table.
 */
public final class BusinessHourProperties {
  public static final LongProperty idProperty = new LongProperty(BusinessHour.class, "id");

  public static final Property<String> beginProperty = new Property<String>(BusinessHour.class, "begin");

  public static final Property<String> endProperty = new Property<String>(BusinessHour.class, "end");

  /**
   * The _id suffix matches the column name that loadFromCursor looks up for the business day
   * reference.
   */
  public static final LongProperty businessDayContainerIdProperty = new LongProperty(BusinessHour.class, "businessDayContainer_id");

  @SuppressWarnings("unchecked")
  public static final PropertyConverter defaultConverter = new PropertyConverter() {};
}

/*
 * Holds the handle for the name column of the City table, which CityModelAdapter uses both as a
 * content-value key and in its key condition.
 */
package br.com.callaria.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties of the {@link City} table.
 */
public final class CityProperties {
  public static final Property<String> nameProperty = new Property<String>(City.class, "name");

  @SuppressWarnings("unchecked")
  public static final PropertyConverter defaultConverter = new PropertyConverter() {};
}

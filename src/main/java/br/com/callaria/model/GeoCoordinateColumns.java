/*
 * Typed column references for the GeoCoordinate table, with id as a long and latitude and
 * longitude as doubles. GeoCoordinateModelAdapter uses them for ContentValues keys and for its id
 * condition.
 */
package br.com.callaria.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;


public final class GeoCoordinateColumns {
  public static final PropertyConverter allColumns = 
      new PropertyConverter() {};

  public static final LongProperty id = new LongProperty(GeoCoordinate.class, "id");

  public static final DoubleProperty latitude = new DoubleProperty(GeoCoordinate.class, "latitude");

  public static final DoubleProperty longitude = new DoubleProperty(GeoCoordinate.class, "longitude");
}

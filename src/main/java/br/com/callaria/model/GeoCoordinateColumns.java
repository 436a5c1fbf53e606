package br.com.callaria.model;

import com.raizlabs.android.dbflow.d.a_2.a_3;
import com.raizlabs.android.dbflow.e.a.a.b_2;
import com.raizlabs.android.dbflow.e.a.a.e_2;

/**
 * Column names must match the CREATE TABLE statement in GeoCoordinateModelAdapter.d().
 */
public final class GeoCoordinateColumns {
  public static final a_3 allColumns = 
      new a_3() {};

  public static final e_2 id = new e_2(GeoCoordinate.class, "id");

  public static final b_2 latitude = new b_2(GeoCoordinate.class, "latitude");

  public static final b_2 longitude = new b_2(GeoCoordinate.class, "longitude");
}

package br.com.callaria.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.e.a.e_2;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

/**
 * Container-backed counterpart of GeoCoordinateModelAdapter. Values are read by key, so the keys
 * "id", "latitude" and "longitude" registered here must match those used below.
 */
public final class GeoCoordinateAdapter extends com.raizlabs.android.dbflow.f.a.d_2 {
  public GeoCoordinateAdapter(com.raizlabs.android.dbflow.config.d_2 databaseDefinition, com.raizlabs.android.dbflow.config.c_2 holder) {
    super(holder);
    a.put("id", long.class);
    a.put("latitude", double.class);
    a.put("longitude", double.class);
  }

  @Override
  public final Class<GeoCoordinate> a() {
    return GeoCoordinate.class;
  }

  @Override
  public final String b() {
    return "`GeoCoordinate`";
  }

  @Override
  public void a(ContentValues values, com.raizlabs.android.dbflow.f.h model) {
    insertValues(values, (com.raizlabs.android.dbflow.f.a.c_2) model);
  }

  public final void insertValues(ContentValues values,
      com.raizlabs.android.dbflow.f.a.c_2<GeoCoordinate, ?> model) {
    // The id goes into ContentValues, but bindToStatement leaves it out.
    values.put(GeoCoordinateColumns.id.g(), model.e("id")); 
    putValues(values, model);
  }

  public final void putValues(ContentValues values,
      com.raizlabs.android.dbflow.f.a.c_2<GeoCoordinate, ?> model) {
    values.put(GeoCoordinateColumns.latitude.g(), model.h("latitude"));
    values.put(GeoCoordinateColumns.longitude.g(), model.h("longitude"));
  }

  @Override
  public void a(com.raizlabs.android.dbflow.f.b.f sqLiteStatement,
      com.raizlabs.android.dbflow.f.h model, int start) {
    bindToStatement(sqLiteStatement, (com.raizlabs.android.dbflow.f.a.c_2) model, start);
  }

  public final void bindToStatement(com.raizlabs.android.dbflow.f.b.f sqLiteStatement,
      com.raizlabs.android.dbflow.f.a.c_2<GeoCoordinate, ?> model, int start) {
    // Positions start + 1 and start + 2 mirror GeoCoordinateModelAdapter.bindToStatement and its
    // insert without the id.
    sqLiteStatement.a(start + 1, model.h("latitude"));
    sqLiteStatement.a(start + 2, model.h("longitude"));
  }

  @Override
  public boolean e(com.raizlabs.android.dbflow.f.h model,
      com.raizlabs.android.dbflow.f.b.g databaseWrapper) {
    return exists((com.raizlabs.android.dbflow.f.a.c_2) model, databaseWrapper);
  }

  public final boolean exists(com.raizlabs.android.dbflow.f.a.c_2<GeoCoordinate, ?> model,
      com.raizlabs.android.dbflow.f.b.g databaseWrapper) {
    // As in GeoCoordinateModelAdapter, an id of 0 skips the query and counts as not existing.
    return model.e("id") > 0 && new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.e.a.k.a(new com.raizlabs.android.dbflow.e.a.a.c_2[0]))
    .a(GeoCoordinate.class)
    .a(getPrimaryConditionClause(model))
    .a(databaseWrapper) > 0;
  }

  @Override
  public e_2 e(com.raizlabs.android.dbflow.f.h model) {
    return getPrimaryConditionClause((com.raizlabs.android.dbflow.f.a.c_2) model);
  }

  public final e_2 getPrimaryConditionClause(com.raizlabs.android.dbflow.f.a.c_2<GeoCoordinate, ?> model) {
    e_2 clause = e_2.h();
    clause.b(GeoCoordinateColumns.id.b(model.e("id"))); 
    return clause;
  }

  @Override
  public void a(Cursor cursor, com.raizlabs.android.dbflow.f.h model) {
    loadFromCursor(cursor, (com.raizlabs.android.dbflow.f.a.c_2) model);
  }

  public final void loadFromCursor(Cursor cursor,
      com.raizlabs.android.dbflow.f.a.c_2<GeoCoordinate, ?> model) {
    int index;
    index = cursor.getColumnIndex("id");
    // A column absent from the cursor (index -1) is handled like a SQL NULL.
    if(index != -1 && !cursor.isNull(index)) {
      model.a("id", cursor.getLong(index));
    } else {
      model.b("id");
    }
    index = cursor.getColumnIndex("latitude");
    if(index != -1 && !cursor.isNull(index)) {
      model.a("latitude", cursor.getDouble(index));
    } else {
      model.b("latitude");
    }
    index = cursor.getColumnIndex("longitude");
    if(index != -1 && !cursor.isNull(index)) {
      model.a("longitude", cursor.getDouble(index));
    } else {
      model.b("longitude");
    }
  }

  @Override
  public ForeignKeyContainer a(com.raizlabs.android.dbflow.f.h model) {
    return toModelContainer((GeoCoordinate) model);
  }

  public final ForeignKeyContainer<GeoCoordinate> toModelContainer(GeoCoordinate geoCoordinate) {
    ForeignKeyContainer<GeoCoordinate> modelContainer = 
      new ForeignKeyContainer<>(GeoCoordinate.class);
    // Only the id is copied. Latitude and longitude are not carried into the container.
    modelContainer.a(GeoCoordinateColumns.id, geoCoordinate.id);
    return modelContainer;
  }
}

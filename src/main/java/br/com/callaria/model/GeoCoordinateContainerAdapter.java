/*
 * Moves GeoCoordinate values between the `GeoCoordinate` table and a ModelContainer that holds
 * them by string key instead of in fields. The constructor registers the three keys with their
 * Java types. insertValues and putValues fill ContentValues, bindToStatement fills a prepared
 * statement, and loadFromCursor writes cursor columns back into the container. Each override that
 * takes a Model casts it and delegates to the matching typed method, so a model of the wrong type
 * fails with a ClassCastException. exists and the condition override share
 * getPrimaryConditionClause, which filters on the id alone.
 */
package br.com.callaria.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Container-backed counterpart of GeoCoordinateModelAdapter. Values are read by key, so the keys
 * "id", "latitude" and "longitude" registered here must match those used below.
 */
public final class GeoCoordinateContainerAdapter extends ModelContainerAdapter {
  /**
   * Only the second constructor argument is passed to the superclass.
   */
  public GeoCoordinateContainerAdapter(DatabaseHolder databaseDefinition, DatabaseDefinition holder) {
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
  public void a(ContentValues values, Model model) {
    insertValues(values, (ModelContainer) model);
  }

  public final void insertValues(ContentValues values,
      ModelContainer<GeoCoordinate, ?> model) {
    // The id goes into ContentValues, but bindToStatement leaves it out.
    values.put(GeoCoordinateColumns.id.g(), model.e("id")); 
    // putValues adds latitude and longitude, so a full insert holds three entries while putValues
    // alone holds two.
    putValues(values, model);
  }

  public final void putValues(ContentValues values,
      ModelContainer<GeoCoordinate, ?> model) {
    // Column names come from the GeoCoordinateColumns properties, while the values are fetched by
    // the registered keys.
    values.put(GeoCoordinateColumns.latitude.g(), model.h("latitude"));
    values.put(GeoCoordinateColumns.longitude.g(), model.h("longitude"));
  }

  @Override
  public void a(DatabaseStatement sqLiteStatement,
      Model model, int start) {
    bindToStatement(sqLiteStatement, (ModelContainer) model, start);
  }

  public final void bindToStatement(DatabaseStatement sqLiteStatement,
      ModelContainer<GeoCoordinate, ?> model, int start) {
    // Positions start + 1 and start + 2 mirror GeoCoordinateModelAdapter.bindToStatement and its
    // insert without the id.
    sqLiteStatement.a(start + 1, model.h("latitude"));
    sqLiteStatement.a(start + 2, model.h("longitude"));
  }

  @Override
  public boolean e(Model model,
      DatabaseWrapper databaseWrapper) {
    return exists((ModelContainer) model, databaseWrapper);
  }

  /**
   * The && short-circuits, so a negative id also returns false without touching the database. Only
   * a positive id runs the count query.
   */
  public final boolean exists(ModelContainer<GeoCoordinate, ?> model,
      DatabaseWrapper databaseWrapper) {
    // As in GeoCoordinateModelAdapter, an id of 0 skips the query and counts as not existing.
    return model.e("id") > 0 && new Select(Method.count(new IProperty[0]))
    .a(GeoCoordinate.class)
    .a(getPrimaryConditionClause(model))
    .count(databaseWrapper) > 0;
  }

  @Override
  public ConditionGroup e(Model model) {
    return getPrimaryConditionClause((ModelContainer) model);
  }

  public final ConditionGroup getPrimaryConditionClause(ModelContainer<GeoCoordinate, ?> model) {
    ConditionGroup clause = ConditionGroup.clause();
    // A single equality on the id column, so latitude and longitude play no part in matching a
    // row.
    clause.and(GeoCoordinateColumns.id.eq(model.e("id"))); 
    return clause;
  }

  @Override
  public void a(Cursor cursor, Model model) {
    loadFromCursor(cursor, (ModelContainer) model);
  }

  public final void loadFromCursor(Cursor cursor,
      ModelContainer<GeoCoordinate, ?> model) {
    int index;
    index = cursor.getColumnIndex("id");
    // A column absent from the cursor (index -1) is handled like a SQL NULL.
    if(index != -1 && !cursor.isNull(index)) {
      model.a("id", cursor.getLong(index));
    } else {
      model.b("id");
    }
    // Each column is checked on its own, so a cursor holding only latitude still sets latitude and
    // takes the other branch for id and longitude.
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
  public ForeignKeyContainer toForeignKeyContainer(Model model) {
    // The cast here is to GeoCoordinate, not ModelContainer, so this override needs a plain model
    // object.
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

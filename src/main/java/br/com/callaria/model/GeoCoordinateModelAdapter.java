/*
 * Maps GeoCoordinate objects to a table whose id is an autoincrement key. Inserts bind only
 * latitude and longitude, SQLite assigns the id, and updateAutoIncrement copies that number back
 * into the model. ContentValues writes go through insertValues, which adds id before putValues
 * adds the coordinates. loadFromCursor fills all three fields and uses 0 for a missing or NULL
 * column.
 */
package br.com.callaria.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;


public final class GeoCoordinateModelAdapter extends ModelAdapter {
  public GeoCoordinateModelAdapter(DatabaseHolder databaseDefinition, DatabaseDefinition holder) {
    super(holder);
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
    insertValues(values, (GeoCoordinate) model);
  }

  @Override
  public void a(DatabaseStatement sqLiteStatement,
      Model model, int start) {
    bindToStatement(sqLiteStatement, (GeoCoordinate) model, start);
  }

  public final void bindToStatement(DatabaseStatement sqLiteStatement,
      GeoCoordinate model, int start) {
    // Only two placeholders are bound, matching the column list of the INSERT from c(). With start
    // 0, latitude goes to 1 and longitude to 2; binding id here as well would shift both.
    sqLiteStatement.a(start + 1, model.latitude);
    sqLiteStatement.a(start + 2, model.longitude);
  }

  @Override
  public boolean e(Model model,
      DatabaseWrapper databaseWrapper) {
    return exists((GeoCoordinate) model, databaseWrapper);
  }

  public final boolean exists(GeoCoordinate model,
      DatabaseWrapper databaseWrapper) {
    // An id of 0 or less returns false without a query. loadFromCursor also sets id to 0 when the
    // column is absent, so such a model counts as not stored.
    return model.id > 0 && new Select(Method.count(new IProperty[0]))
    .a(GeoCoordinate.class)
    .a(getPrimaryConditionClause(model))
    .count(databaseWrapper) > 0;
  }

  @Override
  public ConditionGroup e(Model model) {
    return getPrimaryConditionClause((GeoCoordinate) model);
  }

  public final ConditionGroup getPrimaryConditionClause(GeoCoordinate model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(GeoCoordinateColumns.id.eq(model.id)); 
    return clause;
  }

  @Override
  public void a(Model model, Number id) {
    updateAutoIncrement((GeoCoordinate) model, id);
  }

  public final void updateAutoIncrement(GeoCoordinate model, Number id) {
    // Narrows any Number to long, so a Double id would lose its fraction.
    model.id = id.longValue();
  }

  @Override
  public final String d() {
    return "CREATE TABLE IF NOT EXISTS `GeoCoordinate`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`latitude` REAL,`longitude` REAL);";
  }

  @Override
  public final String c() {
    // The column list leaves out id, so each run gets a fresh id from SQLite. There is no other
    // unique column for OR REPLACE to collide on.
    return "INSERT OR REPLACE INTO `GeoCoordinate`(`latitude`,`longitude`) VALUES (?,?)";
  }

  @Override
  public final ConflictAction f() {
    return ConflictAction.REPLACE;
  }

  public final void insertValues(ContentValues values, GeoCoordinate model) {
    // id is written only here, so putValues on its own leaves the key out of the values.
    values.put(GeoCoordinateColumns.id.g(), model.id); 
    putValues(values, model);
  }

  public final void putValues(ContentValues values, GeoCoordinate model) {
    values.put(GeoCoordinateColumns.latitude.g(), model.latitude);
    values.put(GeoCoordinateColumns.longitude.g(), model.longitude);
  }

  @Override
  public Model g() {
    return createInstance();
  }

  public final GeoCoordinate createInstance() {
    return new GeoCoordinate();
  }

  @Override
  public void a(Cursor cursor, Model model) {
    loadFromCursor(cursor, (GeoCoordinate) model);
  }

  public final void loadFromCursor(Cursor cursor, GeoCoordinate model) {
    int index;
    index = cursor.getColumnIndex("id");
    if(index != -1 && !cursor.isNull(index)) {
      model.id = cursor.getLong(index);
    } else {
      // A missing or NULL column resets the field to 0 instead of keeping the old value, so
      // reusing one model for several rows carries nothing over.
      model.id = 0;
    }
    index = cursor.getColumnIndex("latitude");
    if(index != -1 && !cursor.isNull(index)) {
      model.latitude = cursor.getDouble(index);
    } else {
      model.latitude = 0;
    }
    index = cursor.getColumnIndex("longitude");
    if(index != -1 && !cursor.isNull(index)) {
      model.longitude = cursor.getDouble(index);
    } else {
      model.longitude = 0;
    }
  }
}

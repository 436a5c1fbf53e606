/*
 * Maps City objects to the City table, whose only column, name, is also its primary key. The typed
 * methods copy name into content values or into statement slot start+1, and back out of a cursor;
 * the overrides that take a plain Model cast it and delegate. Inserts use INSERT OR REPLACE and
 * the conflict action is REPLACE, so saving a City whose name is already stored replaces that row
 * instead of adding one.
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

/**
 * Table adapter for {@link City}.
 */
public final class CityModelAdapter extends ModelAdapter {
  public CityModelAdapter(DatabaseHolder databaseHolder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  public final ConditionGroup createPrimaryKeyCondition(City model) {
    ConditionGroup clause = ConditionGroup.clause();
    // The key condition is built from name, the table's only column.
    clause.and(CityProperties.nameProperty.b(model.name));
    return clause;
  }

  @Override
  public final Class<City> a() {
    return City.class;
  }

  public final void putContentValues(ContentValues contentValues, City model) {
    // A null name is put as a null value rather than skipped, so the column is always present in
    // the content values.
    if (model.name != null) {
      contentValues.put(CityProperties.nameProperty.g(), model.name);
    } else {
      contentValues.putNull(CityProperties.nameProperty.g());
    }
  }

  @Override
  public void a(ContentValues contentValues, Model model) {
    bindToContentValues(contentValues, (City) model);
  }

  public final void bindToStatement(DatabaseStatement sqLiteStatement,
      City model, int start) {
    if (model.name != null) {
      sqLiteStatement.a(1 + start, model.name);
    } else {
      sqLiteStatement.a(1 + start);
    }
  }

  @Override
  public void a(DatabaseStatement sqLiteStatement,
      Model model, int start) {
    bindToStatement(sqLiteStatement, (City) model, start);
  }

  public final void loadFromCursor(Cursor cursor, City model) {
    // A missing or NULL name column sets name to null, so a reused City object does not keep a
    // name from an earlier row.
    int indexname = cursor.getColumnIndex("name");
    if (indexname != -1 && !cursor.isNull(indexname)) {
      model.name = cursor.getString(indexname);
    } else {
      model.name = null;
    }
  }

  @Override
  public void a(Cursor cursor, Model model) {
    loadFromCursor(cursor, (City) model);
  }

  public final boolean exists(City model, DatabaseWrapper wrapper) {
    // Unlike the id-keyed adapters, there is no early return on an unsaved key, so every call runs
    // the count query.
    return new Select(Method.count(new IProperty[0]))
        .a(City.class).a(createPrimaryKeyCondition(model)).count(wrapper) > 0;
  }

  @Override
  public final String b() {
    return "`City`";
  }

  public final void bindToContentValues(ContentValues contentValues, City model) {
    putContentValues(contentValues, model);
  }

  @Override
  public final String c() {
    // The single placeholder is filled by bindToStatement at slot start+1.
    return "INSERT OR REPLACE INTO `City`(`name`) VALUES (?)";
  }

  @Override
  public final String d() {
    // name is both the only column and the primary key, so each distinct name is one row.
    return "CREATE TABLE IF NOT EXISTS `City`(`name` TEXT, PRIMARY KEY(`name`));";
  }

  @Override
  public ConditionGroup e(Model model) {
    return createPrimaryKeyCondition((City) model);
  }

  @Override
  public boolean e(Model model,
      DatabaseWrapper wrapper) {
    return exists((City) model, wrapper);
  }

  @Override
  public final ConflictAction f() {
    return ConflictAction.REPLACE;
  }

  public final City newInstance() {
    // The g override returns this new instance.
    return new City();
  }

  @Override
  public Model g() {
    return newInstance();
  }
}

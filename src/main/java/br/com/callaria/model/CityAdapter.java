package br.com.callaria.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Table adapter for {@link City}.
 */
public final class CityAdapter extends com.raizlabs.android.dbflow.f.i {
  /**
   * City rows are keyed by name alone and have no numeric id.
   */
  public CityAdapter(com.raizlabs.android.dbflow.config.d_2 databaseHolder,
      com.raizlabs.android.dbflow.config.c_2 databaseDefinition) {
    super(databaseDefinition);
  }

  public final com.raizlabs.android.dbflow.e.a.e_2 createPrimaryKeyCondition(City model) {
    com.raizlabs.android.dbflow.e.a.e_2 clause = com.raizlabs.android.dbflow.e.a.e_2.h();
    // Two cities with the same name map to the same row.
    clause.b(CityProperties.nameProperty.b(model.name));
    return clause;
  }

  @Override
  public final Class<City> a() {
    return City.class;
  }

  public final void putContentValues(ContentValues contentValues, City model) {
    if (model.name != null) {
      contentValues.put(CityProperties.nameProperty.g(), model.name);
    } else {
      contentValues.putNull(CityProperties.nameProperty.g());
    }
  }

  @Override
  public void a(ContentValues contentValues, com.raizlabs.android.dbflow.f.h model) {
    bindToContentValues(contentValues, (City) model);
  }

  public final void bindToStatement(com.raizlabs.android.dbflow.f.b.f sqLiteStatement,
      City model, int start) {
    if (model.name != null) {
      sqLiteStatement.a(1 + start, model.name);
    } else {
      sqLiteStatement.a(1 + start);
    }
  }

  @Override
  public void a(com.raizlabs.android.dbflow.f.b.f sqLiteStatement,
      com.raizlabs.android.dbflow.f.h model, int start) {
    bindToStatement(sqLiteStatement, (City) model, start);
  }

  public final void loadFromCursor(Cursor cursor, City model) {
    int indexname = cursor.getColumnIndex("name");
    if (indexname != -1 && !cursor.isNull(indexname)) {
      model.name = cursor.getString(indexname);
    } else {
      // A missing or NULL name column leaves name null.
      model.name = null;
    }
  }

  @Override
  public void a(Cursor cursor, com.raizlabs.android.dbflow.f.h model) {
    loadFromCursor(cursor, (City) model);
  }

  /**
   * There is no numeric id to check first, so this always runs a query, even when name is null.
   */
  public final boolean exists(City model, com.raizlabs.android.dbflow.f.b.g wrapper) {
    return new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.e.a.k.a(new com.raizlabs.android.dbflow.e.a.a.c_2[0]))
        .a(City.class).a(createPrimaryKeyCondition(model)).a(wrapper) > 0;
  }

  @Override
  public final String b() {
    return "`City`";
  }

  /**
   * The name is the key and putContentValues already writes it, so nothing else is added.
   */
  public final void bindToContentValues(ContentValues contentValues, City model) {
    putContentValues(contentValues, model);
  }

  @Override
  public final String c() {
    // Replacing on conflict means saving a City whose name already exists overwrites that row
    // instead of failing.
    return "INSERT OR REPLACE INTO `City`(`name`) VALUES (?)";
  }

  @Override
  public final String d() {
    return "CREATE TABLE IF NOT EXISTS `City`(`name` TEXT, PRIMARY KEY(`name`));";
  }

  @Override
  public com.raizlabs.android.dbflow.e.a.e_2 e(com.raizlabs.android.dbflow.f.h model) {
    return createPrimaryKeyCondition((City) model);
  }

  @Override
  public boolean e(com.raizlabs.android.dbflow.f.h model,
      com.raizlabs.android.dbflow.f.b.g wrapper) {
    return exists((City) model, wrapper);
  }

  @Override
  public final com.raizlabs.android.dbflow.a.b_2 f() {
    return com.raizlabs.android.dbflow.a.b_2.REPLACE;
  }

  public final City newInstance() {
    return new City();
  }

  @Override
  public com.raizlabs.android.dbflow.f.h g() {
    return newInstance();
  }
}

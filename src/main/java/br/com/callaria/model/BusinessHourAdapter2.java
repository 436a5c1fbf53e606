package br.com.callaria.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Table adapter for {@link BusinessHour} model containers.
 */
public final class BusinessHourAdapter2 extends com.raizlabs.android.dbflow.f.a.d_2 {
  /**
   * Adapter for a BusinessHour held as a keyed container rather than a plain object, so every
   * field is read and written by its column name.
   */
  public BusinessHourAdapter2(com.raizlabs.android.dbflow.config.d_2 databaseHolder,
      com.raizlabs.android.dbflow.config.c_2 databaseDefinition) {
    super(databaseDefinition);
    // value type of each container column
    a.put("id", long.class);
    a.put("begin", String.class);
    a.put("end", String.class);
    // The day link is kept as a nested container. Only its "id" is stored, in the
    // businessDayContainer_id column.
    a.put("businessDayContainer", com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer.class);
  }

  public final com.raizlabs.android.dbflow.e.a.e_2 createPrimaryKeyCondition(
      com.raizlabs.android.dbflow.f.a.c_2<BusinessHour, ?> model) {
    com.raizlabs.android.dbflow.e.a.e_2 clause = com.raizlabs.android.dbflow.e.a.e_2.h();
    // Matches a row by the container's "id" value alone.
    clause.b(BusinessHourProperties.idProperty.b(model.e("id")));
    return clause;
  }

  public final com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<BusinessHour> toForeignKeyContainer(
      BusinessHour model) {
    com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<BusinessHour> foreignKeyContainer = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<BusinessHour>(BusinessHour.class);
    foreignKeyContainer.a(BusinessHourProperties.idProperty, model.id);
    return foreignKeyContainer;
  }

  @Override
  public com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer a(com.raizlabs.android.dbflow.f.h model) {
    return toForeignKeyContainer((BusinessHour) model);
  }

  @Override
  public final Class<BusinessHour> a() {
    return BusinessHour.class;
  }

  public final void putContentValues(ContentValues contentValues,
      com.raizlabs.android.dbflow.f.a.c_2<BusinessHour, ?> model) {
    // A null string is written as SQL NULL rather than skipped, so an update clears the stored
    // column.
    String begin = model.g("begin");
    if (begin != null) {
      contentValues.put(BusinessHourProperties.beginProperty.g(), begin);
    } else {
      contentValues.putNull(BusinessHourProperties.beginProperty.g());
    }
    String end = model.g("end");
    if (end != null) {
      contentValues.put(BusinessHourProperties.endProperty.g(), end);
    } else {
      contentValues.putNull(BusinessHourProperties.endProperty.g());
    }
    com.raizlabs.android.dbflow.f.a.c_2 businessDayContainer = model.a(model.a("businessDayContainer"), BusinessDay.class);
    if (businessDayContainer != null) {
      contentValues.put(BusinessHourProperties.businessDayContainerIdProperty.g(), businessDayContainer.e("id"));
    } else {
      // With no day container, the foreign key column is written as NULL.
      contentValues.putNull("`businessDayContainer_id`");
    }
  }

  @Override
  public void a(ContentValues contentValues, com.raizlabs.android.dbflow.f.h model) {
    bindToContentValues(contentValues, (com.raizlabs.android.dbflow.f.a.c_2) model);
  }

  public final void bindToStatement(com.raizlabs.android.dbflow.f.b.f sqLiteStatement,
      com.raizlabs.android.dbflow.f.a.c_2<BusinessHour, ?> model, int start) {
    // Binding positions are offset by start: begin at start+1, end at start+2, the day id at
    // start+3. With start 0 that gives 1, 2 and 3. The id is never bound here.
    String begin = model.g("begin");
    if (begin != null) {
      sqLiteStatement.a(1 + start, begin);
    } else {
      sqLiteStatement.a(1 + start);
    }
    String end = model.g("end");
    if (end != null) {
      sqLiteStatement.a(2 + start, end);
    } else {
      sqLiteStatement.a(2 + start);
    }
    com.raizlabs.android.dbflow.f.a.c_2 businessDayContainer = model.a(model.a("businessDayContainer"), BusinessDay.class);
    if (businessDayContainer != null) {
      sqLiteStatement.a(3 + start, businessDayContainer.e("id"));
    } else {
      sqLiteStatement.a(3 + start);
    }
  }

  @Override
  public void a(com.raizlabs.android.dbflow.f.b.f sqLiteStatement,
      com.raizlabs.android.dbflow.f.h model, int start) {
    bindToStatement(sqLiteStatement, (com.raizlabs.android.dbflow.f.a.c_2) model, start);
  }

  public final void loadFromCursor(Cursor cursor,
      com.raizlabs.android.dbflow.f.a.c_2<BusinessHour, ?> model) {
    // A column absent from the cursor and a NULL value are handled the same way, through b with
    // the key name.
    int indexid = cursor.getColumnIndex("id");
    if (indexid != -1 && !cursor.isNull(indexid)) {
      model.a("id", cursor.getLong(indexid));
    } else {
      model.b("id");
    }
    int indexbegin = cursor.getColumnIndex("begin");
    if (indexbegin != -1 && !cursor.isNull(indexbegin)) {
      model.a("begin", cursor.getString(indexbegin));
    } else {
      model.b("begin");
    }
    int indexend = cursor.getColumnIndex("end");
    if (indexend != -1 && !cursor.isNull(indexend)) {
      model.a("end", cursor.getString(indexend));
    } else {
      model.b("end");
    }
    int indexbusinessDayContainer = cursor.getColumnIndex("businessDayContainer_id");
    // Only the day id is read back, so the new day container holds nothing else.
    if (indexbusinessDayContainer != -1 && !cursor.isNull(indexbusinessDayContainer)) {
      com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<BusinessDay> businessDayContainer = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<BusinessDay>(BusinessDay.class);
      businessDayContainer.a("id", cursor.getLong(indexbusinessDayContainer));
      model.a("businessDayContainer", businessDayContainer);
    } else {
      model.b("businessDayContainer");
    }
  }

  @Override
  public void a(Cursor cursor, com.raizlabs.android.dbflow.f.h model) {
    loadFromCursor(cursor, (com.raizlabs.android.dbflow.f.a.c_2) model);
  }

  public final boolean exists(com.raizlabs.android.dbflow.f.a.c_2<BusinessHour, ?> model,
      com.raizlabs.android.dbflow.f.b.g wrapper) {
    // An id of zero or less counts as not saved, and false is returned without running a query.
    return model.e("id") > 0
        && new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.e.a.k.a(new com.raizlabs.android.dbflow.e.a.a.c_2[0]))
        .a(BusinessHour.class).a(createPrimaryKeyCondition(model)).a(wrapper) > 0;
  }

  @Override
  public final String b() {
    return "`BusinessHour`";
  }

  public final void bindToContentValues(ContentValues contentValues,
      com.raizlabs.android.dbflow.f.a.c_2<BusinessHour, ?> model) {
    // Unlike putContentValues, this also writes the id column.
    contentValues.put(BusinessHourProperties.idProperty.g(), model.e("id"));
    putContentValues(contentValues, model);
  }

  @Override
  public com.raizlabs.android.dbflow.e.a.e_2 e(com.raizlabs.android.dbflow.f.h model) {
    return createPrimaryKeyCondition((com.raizlabs.android.dbflow.f.a.c_2) model);
  }

  @Override
  public boolean e(com.raizlabs.android.dbflow.f.h model,
      com.raizlabs.android.dbflow.f.b.g wrapper) {
    return exists((com.raizlabs.android.dbflow.f.a.c_2) model, wrapper);
  }
}

/*
 * Maps BusinessHour model containers to and from the BusinessHour table. The constructor records
 * the value type of each container key. The content-values and statement binders copy begin, end
 * and the business day reference out of a container, and loadFromCursor fills a container back
 * from a query row. The overrides that take a plain Model cast it and delegate to the typed
 * methods. Rows are keyed by id alone: createPrimaryKeyCondition builds that clause, and exists
 * reuses it in a count query.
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
 * Table adapter for {@link BusinessHour} model containers.
 */
public final class BusinessHourContainerAdapter extends ModelContainerAdapter {
  public BusinessHourContainerAdapter(DatabaseHolder databaseHolder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // value type of each container column
    a.put("id", long.class);
    a.put("begin", String.class);
    a.put("end", String.class);
    // The business day is typed as a ForeignKeyContainer rather than a BusinessDay, and
    // loadFromCursor fills it with only the day's id.
    a.put("businessDayContainer", com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer.class);
  }

  public final ConditionGroup createPrimaryKeyCondition(
      ModelContainer<BusinessHour, ?> model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Only the id column takes part in the key, so two containers holding the same id value match
    // the same row.
    clause.and(BusinessHourProperties.idProperty.eq(model.e("id")));
    return clause;
  }

  public final com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<BusinessHour> toForeignKeyContainer(
      BusinessHour model) {
    com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<BusinessHour> foreignKeyContainer = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<BusinessHour>(BusinessHour.class);
    // The returned container carries only this hour's id, which is enough for another row to
    // reference it.
    foreignKeyContainer.a(BusinessHourProperties.idProperty, model.id);
    return foreignKeyContainer;
  }

  @Override
  public ForeignKeyContainer toForeignKeyContainer(Model model) {
    return toForeignKeyContainer((BusinessHour) model);
  }

  @Override
  public final Class<BusinessHour> a() {
    return BusinessHour.class;
  }

  /**
   * Writes every column except id; bindToContentValues adds id before calling this, so both paths
   * share the begin, end and business day handling.
   */
  public final void putContentValues(ContentValues contentValues,
      ModelContainer<BusinessHour, ?> model) {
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
    // The business day entry is resolved as a BusinessDay container, and only its id is written
    // into the businessDayContainer_id column; when there is no entry the column is put as null.
    ModelContainer businessDayContainer = model.a(model.a("businessDayContainer"), BusinessDay.class);
    if (businessDayContainer != null) {
      contentValues.put(BusinessHourProperties.businessDayContainerIdProperty.g(), businessDayContainer.e("id"));
    } else {
      contentValues.putNull("`businessDayContainer_id`");
    }
  }

  @Override
  public void a(ContentValues contentValues, Model model) {
    bindToContentValues(contentValues, (ModelContainer) model);
  }

  /**
   * Uses three slots after start, in the order begin, end, business day id; with start 0 they are
   * slots 1, 2 and 3. The id is not bound here. A null value takes the overload that receives only
   * the slot index.
   */
  public final void bindToStatement(DatabaseStatement sqLiteStatement,
      ModelContainer<BusinessHour, ?> model, int start) {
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
    ModelContainer businessDayContainer = model.a(model.a("businessDayContainer"), BusinessDay.class);
    if (businessDayContainer != null) {
      sqLiteStatement.a(3 + start, businessDayContainer.e("id"));
    } else {
      sqLiteStatement.a(3 + start);
    }
  }

  @Override
  public void a(DatabaseStatement sqLiteStatement,
      Model model, int start) {
    bindToStatement(sqLiteStatement, (ModelContainer) model, start);
  }

  public final void loadFromCursor(Cursor cursor,
      ModelContainer<BusinessHour, ?> model) {
    // Each column is looked up by name. A column absent from the cursor (index -1) or holding SQL
    // NULL goes to model.b with that key instead of being set. For example, a query that selects
    // only id and begin sends end and businessDayContainer down the else branches.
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
    // The cursor column is businessDayContainer_id while the container key is
    // businessDayContainer. The stored long becomes the id of a new BusinessDay
    // ForeignKeyContainer, not a loaded day.
    int indexbusinessDayContainer = cursor.getColumnIndex("businessDayContainer_id");
    if (indexbusinessDayContainer != -1 && !cursor.isNull(indexbusinessDayContainer)) {
      com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<BusinessDay> businessDayContainer = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<BusinessDay>(BusinessDay.class);
      businessDayContainer.a("id", cursor.getLong(indexbusinessDayContainer));
      model.a("businessDayContainer", businessDayContainer);
    } else {
      model.b("businessDayContainer");
    }
  }

  @Override
  public void a(Cursor cursor, Model model) {
    loadFromCursor(cursor, (ModelContainer) model);
  }

  public final boolean exists(ModelContainer<BusinessHour, ?> model,
      DatabaseWrapper wrapper) {
    // The && short-circuits, so an id of 0 or less returns false without touching the database.
    // Otherwise it counts rows matching the id clause: for id 7 the result is true only if a row
    // with id 7 exists.
    return model.e("id") > 0
        && new Select(Method.count(new IProperty[0]))
        .a(BusinessHour.class).a(createPrimaryKeyCondition(model)).count(wrapper) > 0;
  }

  @Override
  public final String b() {
    // The table name is returned already wrapped in backquotes.
    return "`BusinessHour`";
  }

  public final void bindToContentValues(ContentValues contentValues,
      ModelContainer<BusinessHour, ?> model) {
    // The id is put first and the other columns follow from putContentValues. The a(ContentValues,
    // Model) override routes here, so values built through it always include id.
    contentValues.put(BusinessHourProperties.idProperty.g(), model.e("id"));
    putContentValues(contentValues, model);
  }

  @Override
  public ConditionGroup e(Model model) {
    return createPrimaryKeyCondition((ModelContainer) model);
  }

  @Override
  public boolean e(Model model,
      DatabaseWrapper wrapper) {
    return exists((ModelContainer) model, wrapper);
  }
}

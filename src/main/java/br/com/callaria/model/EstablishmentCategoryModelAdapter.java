/*
 * Maps EstablishmentCategory objects to their table. The table has an autoincrement id, references
 * to Establishment and Filter stored as plain id columns, and main, highlight and order values.
 * The insert statement and bindToStatement leave id out; setAutoIncrementId copies the id assigned
 * by the database back onto the object. loadFromCursor rebuilds each reference as a
 * ForeignKeyContainer holding only the referenced id. The overrides that take a plain Model cast
 * it and delegate.
 */
package br.com.callaria.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Table adapter for {@link EstablishmentCategory}.
 */
public final class EstablishmentCategoryModelAdapter extends ModelAdapter {
  public EstablishmentCategoryModelAdapter(DatabaseHolder databaseHolder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  public final ConditionGroup createPrimaryKeyCondition(
      EstablishmentCategory model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(EstablishmentCategoryProperties.idProperty.eq(model.id));
    return clause;
  }

  @Override
  public final Class<EstablishmentCategory> a() {
    return EstablishmentCategory.class;
  }

  public final void putContentValues(ContentValues contentValues, EstablishmentCategory model) {
    if (model.establishmentContainer != null) {
      // Only the referenced establishment's id is stored; a null container puts a null value into
      // the column.
      contentValues.put(EstablishmentCategoryProperties.establishmentContainerIdProperty.g(), model.establishmentContainer.e("id"));
    } else {
      contentValues.putNull("`establishmentContainer_id`");
    }
    if (model.filterContainer != null) {
      contentValues.put(EstablishmentCategoryProperties.filterContainerIdProperty.g(), model.filterContainer.e("id"));
    } else {
      contentValues.putNull("`filterContainer_id`");
    }
    // Booleans are stored as 1 or 0 because the column is declared INTEGER.
    contentValues.put(EstablishmentCategoryProperties.mainProperty.g(), model.main ? 1 : 0);
    contentValues.put(EstablishmentCategoryProperties.highlightProperty.g(), model.highlight ? 1 : 0);
    contentValues.put(EstablishmentCategoryProperties.orderProperty.g(), model.order);
  }

  @Override
  public void a(ContentValues contentValues, Model model) {
    bindToContentValues(contentValues, (EstablishmentCategory) model);
  }

  /**
   * Five slots follow start, in the order of the placeholders in c(): establishment id, filter id,
   * main, highlight, order. For start 0 these are slots 1 to 5.
   */
  public final void bindToStatement(DatabaseStatement sqLiteStatement,
      EstablishmentCategory model, int start) {
    if (model.establishmentContainer != null) {
      sqLiteStatement.a(start + 1, model.establishmentContainer.e("id"));
    } else {
      sqLiteStatement.a(start + 1);
    }
    if (model.filterContainer != null) {
      sqLiteStatement.a(start + 2, model.filterContainer.e("id"));
    } else {
      sqLiteStatement.a(start + 2);
    }
    // The flags are bound as 1L or 0L, the same encoding that putContentValues uses.
    sqLiteStatement.a(start + 3, model.main ? 1L : 0L);
    sqLiteStatement.a(start + 4, model.highlight ? 1L : 0L);
    sqLiteStatement.a(start + 5, model.order);
  }

  @Override
  public void a(DatabaseStatement sqLiteStatement,
      Model model, int start) {
    bindToStatement(sqLiteStatement, (EstablishmentCategory) model, start);
  }

  public final void loadFromCursor(Cursor cursor, EstablishmentCategory model) {
    int indexid = cursor.getColumnIndex("id");
    if (indexid != -1 && !cursor.isNull(indexid)) {
      model.id = cursor.getLong(indexid);
    } else {
      // A missing or NULL id becomes 0, which exists treats as not saved.
      model.id = 0;
    }
    int indexestablishmentContainer = cursor.getColumnIndex("establishmentContainer_id");
    if (indexestablishmentContainer != -1 && !cursor.isNull(indexestablishmentContainer)) {
      // The new container holds only the establishment id read from the row; the establishment
      // itself is not loaded here.
      com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<Establishment> establishmentContainer = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<Establishment>(Establishment.class);
      establishmentContainer.a("id", cursor.getLong(indexestablishmentContainer));
      model.establishmentContainer = establishmentContainer;
    }
    int indexfilterContainer = cursor.getColumnIndex("filterContainer_id");
    if (indexfilterContainer != -1 && !cursor.isNull(indexfilterContainer)) {
      com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<Filter> filterContainer = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<Filter>(Filter.class);
      filterContainer.a("id", cursor.getLong(indexfilterContainer));
      model.filterContainer = filterContainer;
    }
    int indexmain = cursor.getColumnIndex("main");
    if (indexmain != -1 && !cursor.isNull(indexmain)) {
      // Only a stored value of exactly 1 reads as true, so 2 would load as false.
      model.main = cursor.getInt(indexmain) == 1;
    } else {
      model.main = false;
    }
    int indexhighlight = cursor.getColumnIndex("highlight");
    if (indexhighlight != -1 && !cursor.isNull(indexhighlight)) {
      model.highlight = cursor.getInt(indexhighlight) == 1;
    } else {
      model.highlight = false;
    }
    // order is looked up by its bare name here; in the SQL strings it is backquoted because ORDER
    // is an SQL keyword.
    int indexorder = cursor.getColumnIndex("order");
    if (indexorder != -1 && !cursor.isNull(indexorder)) {
      model.order = cursor.getInt(indexorder);
    } else {
      model.order = 0;
    }
  }

  @Override
  public void a(Cursor cursor, Model model) {
    loadFromCursor(cursor, (EstablishmentCategory) model);
  }

  public final boolean exists(EstablishmentCategory model, DatabaseWrapper wrapper) {
    // An id of 0 or less returns false without a query; otherwise it counts rows with that id.
    return model.id > 0
        && new Select(Method.count(new IProperty[0]))
        .a(EstablishmentCategory.class).a(createPrimaryKeyCondition(model)).count(wrapper) > 0;
  }

  @Override
  public final String b() {
    return "`EstablishmentCategory`";
  }

  public final void bindToContentValues(ContentValues contentValues, EstablishmentCategory model) {
    // The content-values path includes id, unlike the insert statement, which leaves it to
    // AUTOINCREMENT.
    contentValues.put(EstablishmentCategoryProperties.idProperty.g(), model.id);
    putContentValues(contentValues, model);
  }

  @Override
  public final String c() {
    // id is not in the column list, so SQLite assigns it; setAutoIncrementId then stores the
    // assigned value on the model.
    return "INSERT OR REPLACE INTO `EstablishmentCategory`(`establishmentContainer_id`,`filterContainer_id`,`main`,`highlight`,`order`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String d() {
    // The referenced table names come from FlowManager.getTableName at the time of the call. NO
    // ACTION on update and delete declares no cascading for either reference.
    return "CREATE TABLE IF NOT EXISTS `EstablishmentCategory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`establishmentContainer_id` INTEGER,`filterContainer_id` INTEGER,`main` INTEGER,`highlight` INTEGER,`order` INTEGER, FOREIGN KEY(`establishmentContainer_id`) REFERENCES "
            + FlowManager.getTableName(Establishment.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`filterContainer_id`) REFERENCES "
            + FlowManager.getTableName(Filter.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  public final void setAutoIncrementId(EstablishmentCategory model, Number id) {
    // Any Number subtype is accepted and narrowed to a long; for example, an Integer 5 is stored
    // as 5L.
    model.id = id.longValue();
  }

  @Override
  public void a(Model model, Number id) {
    setAutoIncrementId((EstablishmentCategory) model, id);
  }

  @Override
  public ConditionGroup e(Model model) {
    return createPrimaryKeyCondition((EstablishmentCategory) model);
  }

  @Override
  public boolean e(Model model,
      DatabaseWrapper wrapper) {
    return exists((EstablishmentCategory) model, wrapper);
  }

  @Override
  public final ConflictAction f() {
    // REPLACE matches the INSERT OR REPLACE used in c().
    return ConflictAction.REPLACE;
  }

  public final EstablishmentCategory newInstance() {
    // The g override returns this new instance.
    return new EstablishmentCategory();
  }

  @Override
  public Model g() {
    return newInstance();
  }
}

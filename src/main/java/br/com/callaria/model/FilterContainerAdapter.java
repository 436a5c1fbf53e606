/*
 * Maps Filter rows to and from ModelContainer objects, where each field is reached by a string key
 * ("parentFilter", "id", "name", "icon", "order") instead of a typed field. putValues writes into
 * ContentValues and bindToStatement writes into a prepared statement, covering the same five
 * columns, while loadFromCursor reads them back. The key is id alone; getPrimaryConditionClause
 * builds it and exists runs a count query with it. The parent filter is stored as its id in
 * parent_filter and comes back on load as a ForeignKeyContainer that holds just that id.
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

public final class FilterContainerAdapter extends ModelContainerAdapter {
  public FilterContainerAdapter(DatabaseHolder databaseDefinition, DatabaseDefinition holder) {
    super(holder);
    // parentFilter is paired with ForeignKeyContainer rather than Filter or long, which matches
    // the container that loadFromCursor stores under that key.
    a.put("parentFilter", com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer.class);
    a.put("id", long.class);
    a.put("name", String.class);
    a.put("icon", String.class);
    a.put("order", int.class);
  }

  @Override
  public final Class<Filter> a() {
    return Filter.class;
  }

  @Override
  public final String b() {
    return "`Filter`";
  }

  @Override
  public void a(ContentValues values, Model model) {
    // There is no separate id step here, because putValues writes id itself, so insert and update
    // values are identical.
    insertValues(values, (ModelContainer) model);
  }

  public final void insertValues(ContentValues values,
      ModelContainer<Filter, ?> model) {
    putValues(values, model);
  }

  public final void putValues(ContentValues values,
      ModelContainer<Filter, ?> model) {
    ModelContainer parentContainer = model.a(model.a("parentFilter"), Filter.class);
    // If the parentFilter entry yields no container, or yields one whose id is null, parent_filter
    // is written as NULL and the write does not fail.
    if (parentContainer != null) {
    Long _parentFilter;
    _parentFilter = parentContainer.d("id");
    if (_parentFilter != null) {
      values.put(FilterColumns.parentFilter.g(), _parentFilter);
    } else {
      values.putNull(FilterColumns.parentFilter.g());  }
    } else {
      values.putNull("`parent_filter`");}
    values.put(FilterColumns.id.g(), model.e("id"));
    String _name;
    _name = model.g("name");
    if (_name != null) {
      values.put(FilterColumns.name.g(), _name);
    } else {
      values.putNull(FilterColumns.name.g());  }
    String _icon;
    _icon = model.g("icon");
    if (_icon != null) {
      values.put(FilterColumns.icon.g(), _icon);
    } else {
      values.putNull(FilterColumns.icon.g());  }
    values.put(FilterColumns.order.g(), model.c("order"));
  }

  @Override
  public void a(DatabaseStatement sqLiteStatement,
      Model model, int start) {
    bindToStatement(sqLiteStatement, (ModelContainer) model, start);
  }

  public final void bindToStatement(DatabaseStatement sqLiteStatement,
      ModelContainer<Filter, ?> model, int start) {
    // Placeholders run from start+1 to start+5 in the order parent_filter, id, name, icon, order.
    // The caller's statement must list its columns in that order. For example, with start 0, name
    // binds to placeholder 3 and order to 5.
    ModelContainer parentContainer = model.a(model.a("parentFilter"), Filter.class);
    if (parentContainer != null) {
    Long _parentFilter;
    _parentFilter = parentContainer.d("id");
    if (_parentFilter != null) {
      sqLiteStatement.a(start + 1, _parentFilter.longValue());
    } else {
      sqLiteStatement.a(start + 1);  }
    } else {
    sqLiteStatement.a(start + 1);
    }
    sqLiteStatement.a(start + 2, model.e("id"));
    String _name;
    _name = model.g("name");
    if (_name != null) {
      sqLiteStatement.a(start + 3, _name);
    } else {
      sqLiteStatement.a(start + 3);  }
    String _icon;
    _icon = model.g("icon");
    if (_icon != null) {
      sqLiteStatement.a(start + 4, _icon);
    } else {
      sqLiteStatement.a(start + 4);  }
    sqLiteStatement.a(start + 5, model.c("order"));
  }

  @Override
  public boolean e(Model model,
      DatabaseWrapper databaseWrapper) {
    return exists((ModelContainer) model, databaseWrapper);
  }

  public final boolean exists(ModelContainer<Filter, ?> model,
      DatabaseWrapper databaseWrapper) {
    // Counts the rows whose id matches, and any count above zero means the row exists. Unlike the
    // GeoCoordinate adapter there is no id > 0 shortcut, so an id of 0 still runs the query.
    return new Select(Method.count(new IProperty[0]))
    .a(Filter.class)
    .a(getPrimaryConditionClause(model))
    .count(databaseWrapper) > 0;
  }

  @Override
  public ConditionGroup e(Model model) {
    return getPrimaryConditionClause((ModelContainer) model);
  }

  public final ConditionGroup getPrimaryConditionClause(ModelContainer<Filter, ?> model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Only id forms the condition, so two containers with the same id but different names match
    // the same row.
    clause.and(FilterColumns.id.eq(model.e("id"))); 
    return clause;
  }

  @Override
  public void a(Cursor cursor, Model model) {
    loadFromCursor(cursor, (ModelContainer) model);
  }

  public final void loadFromCursor(Cursor cursor,
      ModelContainer<Filter, ?> model) {
    int index;
    // Each column is looked up by name, so the cursor may come from a projection that leaves
    // columns out. A missing column (index -1) and a SQL NULL both take the else branch.
    index = cursor.getColumnIndex("parent_filter");
    if(index != -1 && !cursor.isNull(index)) {
      ForeignKeyContainer<Filter> _parentFilter;
// The parent is rebuilt from the stored id alone. None of the parent's other columns are read
// here.
_parentFilter = new ForeignKeyContainer<>(Filter.class);
      _parentFilter.a("id", cursor.getLong(index));
      model.a("parentFilter", _parentFilter);
    } else {
      model.b("parentFilter");
    }
    index = cursor.getColumnIndex("id");
    if(index != -1 && !cursor.isNull(index)) {
      model.a("id", cursor.getLong(index));
    } else {
      model.b("id");
    }
    index = cursor.getColumnIndex("name");
    if(index != -1 && !cursor.isNull(index)) {
      model.a("name", cursor.getString(index));
    } else {
      model.b("name");
    }
    index = cursor.getColumnIndex("icon");
    if(index != -1 && !cursor.isNull(index)) {
      model.a("icon", cursor.getString(index));
    } else {
      model.b("icon");
    }
    index = cursor.getColumnIndex("order");
    if(index != -1 && !cursor.isNull(index)) {
      model.a("order", cursor.getInt(index));
    } else {
      model.b("order");
    }
  }

  @Override
  public ForeignKeyContainer toForeignKeyContainer(Model model) {
    return toModelContainer((Filter) model);
  }

  public final ForeignKeyContainer<Filter> toModelContainer(Filter filter) {
    // Only filter.id is copied into the new container, and name, icon, order and parent are left
    // out. A reference built this way is enough for a parent_filter value but not for the filter's
    // other data.
    ForeignKeyContainer<Filter> modelContainer = 
      new ForeignKeyContainer<>(Filter.class);
    modelContainer.a(FilterColumns.id, filter.id);
    return modelContainer;
  }
}

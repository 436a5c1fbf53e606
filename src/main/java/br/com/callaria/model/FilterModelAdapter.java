/*
 * Maps Filter objects to rows of the Filter table, where parent_filter points back into the same
 * table and id is a primary key supplied by the model rather than generated. putAllValues and
 * bindToStatement write the five columns, and loadFromCursor reads them back, keeping the parent
 * only as an id in a container instead of loading it. Every delete, save, insert and update
 * override routes to a *WithCategories method. That method first applies the same operation to
 * each element of getCategories(), then calls the matching superclass method for the Filter
 * itself.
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
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class FilterModelAdapter extends ModelAdapter {

    public FilterModelAdapter(DatabaseHolder holder,
                          DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * The key is id alone; existsInDatabase and e(Model) query with this condition.
     */
    public final ConditionGroup getPrimaryKeyCondition(Filter model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(FilterColumns.id.eq(model.id));
        return clause;
    }

    @Override
    public final Class<Filter> a() {
        return Filter.class;
    }

    public final void putAllValues(ContentValues values, Filter model) {
        // Two cases give NULL: no parent container at all, or a container with no value under the
        // key id.
        if (model.parentFilter != null) {
            if (model.parentFilter.d("id") != null) {
                values.put(FilterColumns.parentFilter.g(), model.parentFilter.d("id"));
            } else {
                values.putNull(FilterColumns.parentFilter.g());
            }
        } else {
            values.putNull("`parent_filter`");
        }
        // id is written unconditionally, including 0, because the table has no auto-increment and
        // the row key is whatever the model holds.
        values.put(FilterColumns.id.g(), model.id);
        if (model.name != null) {
            values.put(FilterColumns.name.g(), model.name);
        } else {
            values.putNull(FilterColumns.name.g());
        }
        if (model.icon != null) {
            values.put(FilterColumns.icon.g(), model.icon);
        } else {
            values.putNull(FilterColumns.icon.g());
        }
        // order has no null branch and is always written, matching loadFromCursor, which falls
        // back to 0 for it.
        values.put(FilterColumns.order.g(), model.order);
    }

    @Override
    public void a(ContentValues values, Model model) {
        putValues(values, (Filter) model);
    }

    public final void loadFromCursor(Cursor cursor, Filter model) {
        int columnIndex = cursor.getColumnIndex("parent_filter");
        // A non-null parent_filter becomes a container holding only that id, so no query for the
        // parent runs here, unlike the per-row selects in EstablishmentPaymentModelAdapter. A NULL
        // value leaves parentFilter unchanged.
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.parentFilter =
                    new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<>(Filter.class);
            model.parentFilter.a("id", cursor.getLong(columnIndex));

        }
        // Missing or NULL values fall back to 0 for id and order, and to null for name and icon.
        int columnIndex1 = cursor.getColumnIndex("id");
        if (columnIndex1 != -1 && !cursor.isNull(columnIndex1)) {
            model.id = cursor.getLong(columnIndex1);
        } else {
            model.id = 0;
        }
        int columnIndex2 = cursor.getColumnIndex("name");
        if (columnIndex2 != -1 && !cursor.isNull(columnIndex2)) {
            model.name = cursor.getString(columnIndex2);
        } else {
            model.name = null;
        }
        int columnIndex3 = cursor.getColumnIndex("icon");
        if (columnIndex3 != -1 && !cursor.isNull(columnIndex3)) {
            model.icon = cursor.getString(columnIndex3);
        } else {
            model.icon = null;
        }
        int columnIndex4 = cursor.getColumnIndex("order");
        if (columnIndex4 != -1 && !cursor.isNull(columnIndex4)) {
            model.order = cursor.getInt(columnIndex4);
        } else {
            model.order = 0;
        }
        // getCategories() runs after id has been read, so it sees the loaded key; its result is
        // not kept here.
        model.getCategories();
    }

    @Override
    public void a(Cursor cursor, Model model) {
        loadFromCursor(cursor, (Filter) model);
    }

    /**
     * Positions follow the column list of c(): with start 0, parent_filter is 1, id 2, name 3,
     * icon 4 and order 5. Unlike the payment adapter, id gets a position because it is not
     * generated.
     */
    public final void bindToStatement(DatabaseStatement statement, Filter model, int start) {
        if (model.parentFilter != null) {
            if (model.parentFilter.d("id") != null) {
                statement.a(start + 1, model.parentFilter.d("id").longValue());
            } else {
                statement.a(start + 1);
            }
        } else {
            statement.a(start + 1);
        }
        statement.a(start + 2, model.id);
        if (model.name != null) {
            statement.a(start + 3, model.name);
        } else {
            statement.a(start + 3);
        }
        if (model.icon != null) {
            statement.a(start + 4, model.icon);
        } else {
            statement.a(start + 4);
        }
        statement.a(start + 5, model.order);
    }

    @Override
    public void a(DatabaseStatement __sqLiteStatement, Model model, int index) {
        bindToStatement(__sqLiteStatement, (Filter) model, index);
    }

    /**
     * This override routes to deleteWithCategories, so the categories are handled before the
     * Filter row.
     */
    @Override
    public void a(Model model) {
        deleteWithCategories((Filter) model);
    }

    @Override
    public void a(Model model, DatabaseWrapper wrapper) {
        deleteWithCategories((Filter) model, wrapper);
    }

    /**
     * Unlike EstablishmentPaymentModelAdapter, there is no id > 0 shortcut, so this always queries,
     * even for id 0.
     */
    public final boolean existsInDatabase(Filter model, DatabaseWrapper databaseWrapper) {
        return new com.raizlabs.android.dbflow.sql.language.Select(
                Method.count(new IProperty[0]))
                .a(Filter.class).a(getPrimaryKeyCondition(model)).count(databaseWrapper) > 0;
    }

    @Override
    public final String b() {
        return "`Filter`";
    }

    public final void putValues(ContentValues values, Filter model) {
        putAllValues(values, model);
    }

    /**
     * Each category is deleted first, then categories is cleared so the model stops holding
     * deleted rows, and only then does the superclass handle the Filter itself. getCategories() is
     * called once for the null check and again for the loop.
     */
    public final void deleteWithCategories(Filter model) {
        if (model.getCategories() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel categories : model.getCategories()) {
                categories.delete();
            }
        }
        model.categories = null;
        super.a(model);
    }

    /**
     * Same order as the one-argument version, with every category delete and the final superclass
     * call using the given wrapper.
     */
    public final void deleteWithCategories(Filter model, DatabaseWrapper wrapper) {
        if (model.getCategories() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel categories : model.getCategories()) {
                categories.delete(wrapper);
            }
        }
        model.categories = null;
        super.a(model, wrapper);
    }

    @Override
    public void b(Model model) {
        updateWithCategories((Filter) model);
    }

    @Override
    public void b(Model model, DatabaseWrapper wrapper) {
        updateWithCategories((Filter) model, wrapper);
    }

    @Override
    public final String c() {
        return "INSERT OR REPLACE INTO `Filter`(`parent_filter`,`id`,`name`,`icon`,`order`) VALUES (?,?,?,?,?)";
    }

    /**
     * Categories are saved before the Filter row; unlike delete, the categories field is left as
     * it is.
     */
    public final void saveWithCategories(Filter model) {
        if (model.getCategories() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel categories : model.getCategories()) {
                categories.save();
            }
        }
        super.d(model);
    }

    public final void saveWithCategories(Filter model, DatabaseWrapper wrapper) {
        if (model.getCategories() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel categories : model.getCategories()) {
                categories.save(wrapper);
            }
        }
        super.d(model, wrapper);
    }

    @Override
    public void c(Model model) {
        insertWithCategories((Filter) model);
    }

    @Override
    public void c(Model model, DatabaseWrapper wrapper) {
        insertWithCategories((Filter) model, wrapper);
    }

    @Override
    public final String d() {
        // id is PRIMARY KEY without AUTOINCREMENT, and parent_filter references id in this same
        // table, named through FlowManager.
        return "CREATE TABLE IF NOT EXISTS `Filter`(`parent_filter` INTEGER,`id` INTEGER," +
                "`name` TEXT,`icon` TEXT,`order` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`parent_filter`) REFERENCES " +
                FlowManager.getTableName(Filter.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    /**
     * Inserts every category before the Filter row, the same child-first order used for save,
     * update and delete.
     */
    public final void insertWithCategories(Filter model) {
        if (model.getCategories() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel categories : model.getCategories()) {
                categories.insert();
            }
        }
        super.c(model);
    }

    public final void insertWithCategories(Filter model, DatabaseWrapper wrapper) {
        if (model.getCategories() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel categories : model.getCategories()) {
                categories.insert(wrapper);
            }
        }
        super.c(model, wrapper);
    }

    @Override
    public void d(Model model) {
        saveWithCategories((Filter) model);
    }

    @Override
    public void d(Model model, DatabaseWrapper wrapper) {
        saveWithCategories((Filter) model, wrapper);
    }

    public final Filter createModel() {
        return new Filter();
    }

    @Override
    public ConditionGroup e(Model model) {
        return getPrimaryKeyCondition((Filter) model);
    }

    /**
     * Updates categories first, then the Filter through the superclass; a null getCategories()
     * result skips straight to the Filter update.
     */
    public final void updateWithCategories(Filter model) {
        if (model.getCategories() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel categories : model.getCategories()) {
                categories.update();
            }
        }
        super.b(model);
    }

    public final void updateWithCategories(Filter model, DatabaseWrapper wrapper) {
        if (model.getCategories() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel categories : model.getCategories()) {
                categories.update(wrapper);
            }
        }
        super.b(model, wrapper);
    }

    @Override
    public boolean e(Model model, DatabaseWrapper databaseWrapper) {
        return existsInDatabase((Filter) model, databaseWrapper);
    }

    @Override
    public final ConflictAction f() {
        // REPLACE matches the INSERT OR REPLACE in c(), so a row whose id already exists is
        // overwritten rather than rejected.
        return ConflictAction.REPLACE;
    }

    @Override
    public Model g() {
        return createModel();
    }
}

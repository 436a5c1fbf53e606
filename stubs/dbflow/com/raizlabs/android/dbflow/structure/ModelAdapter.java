// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): structure.ModelAdapter, the base of the
// generated adapters that map one model class to its table. The generated code supplies
// a() model class, b() quoted table name, c() insert SQL, d() CREATE TABLE SQL, f() conflict action,
// g() new instance, a(ContentValues,Model) bindToContentValues, a(Cursor,Model) loadFromCursor,
// a(DatabaseStatement,Model,int) bindToInsertStatement, e(Model) primary condition, e(Model,Wrapper)
// exists and a(Model,Number) updateAutoIncrement. This class does the work:
// a = delete, b = update, c = insert, d = save (insert, or update when the row exists).
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.SqlUtils;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public abstract class ModelAdapter {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract ConflictAction f();

    public abstract Model g();

    public abstract void a(ContentValues values, Model model);

    public abstract void a(Cursor cursor, Model model);

    public abstract void a(DatabaseStatement statement, Model model, int start);

    public abstract ConditionGroup e(Model model);

    public abstract boolean e(Model model, DatabaseWrapper databaseWrapper);

    public void a(Model model, Number id) {
    }

    private DatabaseWrapper wrapper() {
        return databaseDefinition.getWritableDatabase();
    }

    public void a(Model model) {
        deleteRow(model, wrapper());
    }

    public void a(Model model, DatabaseWrapper databaseWrapper) {
        deleteRow(model, databaseWrapper);
    }

    public void b(Model model) {
        updateRow(model, wrapper());
    }

    public void b(Model model, DatabaseWrapper databaseWrapper) {
        updateRow(model, databaseWrapper);
    }

    public void c(Model model) {
        insertRow(model, wrapper());
    }

    public void c(Model model, DatabaseWrapper databaseWrapper) {
        insertRow(model, databaseWrapper);
    }

    public void d(Model model) {
        saveRow(model, wrapper());
    }

    public void d(Model model, DatabaseWrapper databaseWrapper) {
        saveRow(model, databaseWrapper);
    }

    private void saveRow(Model model, DatabaseWrapper databaseWrapper) {
        if (e(model, databaseWrapper) && updateRow(model, databaseWrapper)) {
            return;
        }
        insertRow(model, databaseWrapper);
    }

    private boolean updateRow(Model model, DatabaseWrapper databaseWrapper) {
        ContentValues values = new ContentValues();
        a(values, model);
        return SqlUtils.update(databaseWrapper, b(), values, e(model), f());
    }

    private void insertRow(final Model model, DatabaseWrapper databaseWrapper) {
        long id = SqlUtils.insert(databaseWrapper, c(), new SqlUtils.Binder() {
            @Override
            public void bind(DatabaseStatement statement) {
                a(statement, model, 0);
            }
        });
        if (id > -1) {
            a(model, id);
        }
    }

    private void deleteRow(Model model, DatabaseWrapper databaseWrapper) {
        SqlUtils.delete(databaseWrapper, b(), e(model));
    }
}

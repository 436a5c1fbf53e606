// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): ModelAdapter (short name f.i), the base of the
// generated adapters that map one model class to its table. The generated code supplies
// a() model class, b() quoted table name, c() insert SQL, d() CREATE TABLE SQL, f() conflict action,
// g() new instance, a(ContentValues,Model) bindToContentValues, a(Cursor,Model) loadFromCursor,
// a(DatabaseStatement,Model,int) bindToInsertStatement, e(Model) primary condition, e(Model,Wrapper)
// exists and a(Model,Number) updateAutoIncrement. This class does the work:
// a = delete, b = update, c = insert, d = save (insert, or update when the row exists).
package com.raizlabs.android.dbflow.f;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.c_2;
import com.raizlabs.android.dbflow.f.b.f;
import com.raizlabs.android.dbflow.f.b.g;
import com.raizlabs.android.dbflow.sql.SqlUtils;

public abstract class i {
    private final c_2 databaseDefinition;

    public i(c_2 databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract com.raizlabs.android.dbflow.a.b_2 f();

    public abstract h g();

    public abstract void a(ContentValues values, h model);

    public abstract void a(Cursor cursor, h model);

    public abstract void a(f statement, h model, int start);

    public abstract com.raizlabs.android.dbflow.e.a.e_2 e(h model);

    public abstract boolean e(h model, g databaseWrapper);

    public void a(h model, Number id) {
    }

    private g wrapper() {
        return databaseDefinition.getWritableDatabase();
    }

    public void a(h model) {
        deleteRow(model, wrapper());
    }

    public void a(h model, g databaseWrapper) {
        deleteRow(model, databaseWrapper);
    }

    public void b(h model) {
        updateRow(model, wrapper());
    }

    public void b(h model, g databaseWrapper) {
        updateRow(model, databaseWrapper);
    }

    public void c(h model) {
        insertRow(model, wrapper());
    }

    public void c(h model, g databaseWrapper) {
        insertRow(model, databaseWrapper);
    }

    public void d(h model) {
        saveRow(model, wrapper());
    }

    public void d(h model, g databaseWrapper) {
        saveRow(model, databaseWrapper);
    }

    private void saveRow(h model, g databaseWrapper) {
        if (e(model, databaseWrapper) && updateRow(model, databaseWrapper)) {
            return;
        }
        insertRow(model, databaseWrapper);
    }

    private boolean updateRow(h model, g databaseWrapper) {
        ContentValues values = new ContentValues();
        a(values, model);
        return SqlUtils.update(databaseWrapper, b(), values, e(model), f());
    }

    private void insertRow(final h model, g databaseWrapper) {
        long id = SqlUtils.insert(databaseWrapper, c(), new SqlUtils.Binder() {
            @Override
            public void bind(f statement) {
                a(statement, model, 0);
            }
        });
        if (id > -1) {
            a(model, id);
        }
    }

    private void deleteRow(h model, g databaseWrapper) {
        SqlUtils.delete(databaseWrapper, b(), e(model));
    }
}

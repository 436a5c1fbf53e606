// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.Where, the conditions of a
// query, and what runs it. a(c) = and, b(c) = or, b()/queryList() = queryList (never null),
// c()/querySingle() = querySingle (null when nothing matches), f() = execute.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final From<T> from;
    private final ConditionGroup conditions = ConditionGroup.clause();

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> a(SQLCondition condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> b(SQLCondition condition) {
        conditions.or(condition);
        return this;
    }

    private String query(String projection, List<Object> args, boolean single) {
        StringBuilder sql = new StringBuilder();
        if (projection == null) {
            sql.append("DELETE ");
        } else {
            sql.append("SELECT ").append(projection).append(' ');
        }
        from.appendFrom(sql, args);
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendItems(sql, args);
        }
        if (single) {
            sql.append(" LIMIT 1");
        }
        return sql.toString();
    }

    private String selectQuery(List<Object> args, boolean single) {
        Select select = from.select != null ? from.select : new Select();
        return query(select.projection(FlowManager.getTableName(from.table), from.hasJoins()), args, single);
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(from.table).getWritableDatabase();
    }

    /** The number of rows the query matches. */
    public long count(DatabaseWrapper databaseWrapper) {
        List<Object> args = new ArrayList<>();
        String sql = query("COUNT(*)", args, false);
        Cursor cursor = databaseWrapper.rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Loads the first matching row into the container and returns it. */
    public ModelContainer queryModelContainer(ModelContainer container) {
        List<Object> args = new ArrayList<>();
        Cursor cursor = database().rawQuery(selectQuery(args, true), args);
        try {
            if (cursor.moveToFirst()) {
                if (container instanceof ForeignKeyContainer) {
                    ((ForeignKeyContainer) container).loadFromCursor(cursor);
                } else {
                    FlowManager.getContainerAdapter(from.table).a(cursor, container);
                }
            }
        } finally {
            cursor.close();
        }
        return container;
    }

    public List<T> b() {
        return queryList();
    }

    public T c() {
        return querySingle();
    }

    public List<T> queryList() {
        return load(false);
    }

    public T querySingle() {
        List<T> list = load(true);
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    private List<T> load(boolean single) {
        List<Object> args = new ArrayList<>();
        String sql = selectQuery(args, single);
        ModelAdapter adapter = FlowManager.getModelAdapter(from.table);
        List<T> list = new ArrayList<>();
        // The query goes to SQLite with its values as bind arguments; DBFlow instead runs the
        // finished SQL string with no arguments.
        Cursor cursor = database().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                Model model = adapter.g();
                adapter.a(cursor, model);
                list.add((T) model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** execute: runs the statement (a DELETE made by Delete). */
    public void f() {
        List<Object> args = new ArrayList<>();
        database().executeUpdateDelete(query(null, args, false), args);
    }
}

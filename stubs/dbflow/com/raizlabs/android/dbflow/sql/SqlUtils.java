// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): the shared save/insert/update/delete steps of
// model and container adapters, written as SQL with the values as parameters.
package com.raizlabs.android.dbflow.sql;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SqlUtils {
    private SqlUtils() {
    }

    /** Writes the values over the row(s) the condition picks; true when a row changed. */
    public static boolean update(DatabaseWrapper wrapper, String table, ContentValues values, SQLCondition where,
                                 ConflictAction conflictAction) {
        if (values.size() == 0) {
            return false;
        }
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("UPDATE");
        if (conflictAction != null) {
            sql.append(" OR ").append(conflictAction.name());
        }
        sql.append(' ').append(table).append(" SET ");
        boolean first = true;
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            if (!first) {
                sql.append(',');
            }
            first = false;
            sql.append(entry.getKey()).append("=?");
            args.add(entry.getValue());
        }
        sql.append(" WHERE ");
        where.appendConditionToQuery(sql, args);
        return wrapper.executeUpdateDelete(sql.toString(), args) > 0;
    }

    public static void delete(DatabaseWrapper wrapper, String table, SQLCondition where) {
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(table).append(" WHERE ");
        where.appendConditionToQuery(sql, args);
        wrapper.executeUpdateDelete(sql.toString(), args);
    }

    /** What an insert binds: the adapter's bindToInsertStatement. */
    public interface Binder {
        void bind(DatabaseStatement statement);
    }

    /** Runs the insert SQL with the bound values; returns the new row id (-1 when nothing was inserted). */
    public static long insert(DatabaseWrapper wrapper, String insertSql, Binder binder) {
        SQLiteStatement statement = wrapper.compileStatement(insertSql);
        try {
            binder.bind(new DatabaseStatement(statement));
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /** Default value put under a container key: 0 for a primitive column, else null. */
    public static Object defaultValue(Class<?> type) {
        if (type == null || !type.isPrimitive()) {
            return null;
        }
        if (type == double.class) {
            return 0d;
        }
        return 0L;
    }
}

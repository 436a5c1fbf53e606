// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.Join, an INNER JOIN of a query.
// a(condition) = on(condition).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

public class Join<T> {
    private final From<T> from;
    private final Class<?> table;
    private SQLCondition on;

    Join(From<T> from, Class<?> table) {
        this.from = from;
        this.table = table;
    }

    public From<T> a(SQLCondition condition) {
        this.on = condition;
        return from;
    }

    void appendJoin(StringBuilder query, List<Object> args) {
        // Every join here is INNER, whereas DBFlow's Join also takes LEFT OUTER, CROSS and NATURAL
        // types.
        query.append(" INNER JOIN ").append(FlowManager.getTableName(table));
        if (on != null) {
            query.append(" ON ");
            on.appendConditionToQuery(query, args);
        }
    }
}

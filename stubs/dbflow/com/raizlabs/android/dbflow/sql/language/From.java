// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.From, the table part of a
// SELECT or DELETE. a(Class) = join, a(conditions)/where(conditions)/g() = where, b()/queryList() =
// queryList, c() = querySingle, f() = execute.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

public class From<T> {
    final Select select;
    final Class<T> table;
    private final List<Join<T>> joins = new ArrayList<>();

    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    /**
     * Unlike DBFlow's From, whose join takes a join type, this stub's join takes only the table.
     */
    public Join<T> a(Class<?> joinTable) {
        Join<T> join = new Join<>(this, joinTable);
        joins.add(join);
        return join;
    }

    public Where<T> a(SQLCondition... conditions) {
        return where(conditions);
    }

    public Where<T> where(SQLCondition... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLCondition condition : conditions) {
            where.a(condition);
        }
        return where;
    }

    public Where<T> g() {
        return new Where<>(this);
    }

    public List<T> b() {
        return queryList();
    }

    public List<T> queryList() {
        return new Where<>(this).queryList();
    }

    public T c() {
        return new Where<>(this).querySingle();
    }

    public void f() {
        new Where<>(this).f();
    }

    boolean hasJoins() {
        return !joins.isEmpty();
    }

    void appendFrom(StringBuilder query, List<Object> args) {
        query.append("FROM ").append(FlowManager.getTableName(table));
        for (Join<T> join : joins) {
            join.appendJoin(query, args);
        }
    }
}

// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.Select, the start of a SELECT.
// a(Class) = from(Class).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {
    private final IProperty[] properties;

    public Select(IProperty... properties) {
        this.properties = properties;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    public <T> From<T> a(Class<T> table) {
        return from(table);
    }

    /** The projection: the given properties, else every column of the queried table. */
    String projection(String table, boolean joined) {
        if (properties.length == 0) {
            return joined ? table + ".*" : "*";
        }
        StringBuilder sql = new StringBuilder();
        for (int i = 0; i < properties.length; i++) {
            sql.append(i > 0 ? "," : "").append(properties[i].getQuery());
        }
        return sql.toString();
    }
}

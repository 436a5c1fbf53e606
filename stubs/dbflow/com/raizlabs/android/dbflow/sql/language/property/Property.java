// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.property.Property.
// g() = the quoted column name (ContentValues key); a(v), b(v) = is/eq, c(v) = notEq,
// d() = isNull, e() = isNotNull.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class Property<T> extends BaseProperty {

    public Property(Class<?> table, String columnName) {
        super(table, columnName, null);
    }

    public String g() {
        return quotedColumn();
    }

    public Condition a(T value) {
        return Condition.value(this, "=", value);
    }

    public Condition b(T value) {
        return Condition.value(this, "=", value);
    }

    public Condition c(T value) {
        return Condition.value(this, "!=", value);
    }

    public Condition d() {
        return Condition.noValue(this, "IS NULL");
    }

    public Condition e() {
        return Condition.noValue(this, "IS NOT NULL");
    }
}

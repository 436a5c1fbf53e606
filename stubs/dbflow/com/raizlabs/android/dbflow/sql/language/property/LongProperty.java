// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.property.LongProperty.
// g() = quoted column name; eq(property) compares with another column (joins);
// a("table.column") = the same column under an explicit table-qualified name.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class LongProperty extends BaseProperty {

    public LongProperty(Class<?> table, String columnName) {
        super(table, columnName, null);
    }

    private LongProperty(Class<?> table, String columnName, String qualifiedName) {
        super(table, columnName, qualifiedName);
    }

    public String g() {
        return quotedColumn();
    }

    public Condition eq(long value) {
        return Condition.value(this, "=", value);
    }

    public Condition eq(IProperty property) {
        return Condition.column(this, "=", property);
    }

    public LongProperty a(String qualifiedName) {
        return new LongProperty(table, columnName, qualifiedName);
    }
}

// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.property.LongProperty (short name
// e.a.a.e_2). g() = quoted column name; a(v), b(v) = eq; b(property) = eq another column (joins);
// a("table.column") = the same column under an explicit table-qualified name.
package com.raizlabs.android.dbflow.e.a.a;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class e_2 extends BaseProperty {

    public e_2(Class<?> table, String columnName) {
        super(table, columnName, null);
    }

    private e_2(Class<?> table, String columnName, String qualifiedName) {
        super(table, columnName, qualifiedName);
    }

    public String g() {
        return quotedColumn();
    }

    public Condition a(long value) {
        return Condition.value(this, "=", value);
    }

    public Condition b(long value) {
        return Condition.value(this, "=", value);
    }

    public Condition b(c_2 property) {
        return Condition.column(this, "=", property);
    }

    public e_2 a(String qualifiedName) {
        return new e_2(table, columnName, qualifiedName);
    }
}

// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.property.IntProperty (short name
// e.a.a.d_2). g() = quoted column name; a(v) = eq.
package com.raizlabs.android.dbflow.e.a.a;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class d_2 extends BaseProperty {

    public d_2(Class<?> table, String columnName) {
        super(table, columnName, null);
    }

    public String g() {
        return quotedColumn();
    }

    public Condition a(int value) {
        return Condition.value(this, "=", value);
    }
}

// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.property.IntProperty.
// g() = quoted column name; a(v) = eq.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class IntProperty extends BaseProperty {

    public IntProperty(Class<?> table, String columnName) {
        super(table, columnName, null);
    }

    public String g() {
        return quotedColumn();
    }

    public Condition a(int value) {
        return Condition.value(this, "=", value);
    }
}

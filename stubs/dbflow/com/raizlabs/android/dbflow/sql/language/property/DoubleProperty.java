// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.property.DoubleProperty.
// g() = quoted column name.
package com.raizlabs.android.dbflow.sql.language.property;

public class DoubleProperty extends BaseProperty {

    public DoubleProperty(Class<?> table, String columnName) {
        super(table, columnName, null);
    }

    public String g() {
        return quotedColumn();
    }
}

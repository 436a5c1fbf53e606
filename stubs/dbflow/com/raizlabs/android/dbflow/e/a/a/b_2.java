// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.property.DoubleProperty (short
// name e.a.a.b_2). g() = quoted column name.
package com.raizlabs.android.dbflow.e.a.a;

public class b_2 extends BaseProperty {

    public b_2(Class<?> table, String columnName) {
        super(table, columnName, null);
    }

    public String g() {
        return quotedColumn();
    }
}

// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.Method (short name e.a.k).
// a(properties) = count(): COUNT(*) with no properties.
package com.raizlabs.android.dbflow.e.a;

import com.raizlabs.android.dbflow.e.a.a.c_2;

public final class k {
    private k() {
    }

    public static c_2 a(final c_2... properties) {
        return new c_2() {
            @Override
            public String getQuery() {
                StringBuilder sql = new StringBuilder("COUNT(");
                if (properties.length == 0) {
                    sql.append('*');
                }
                for (int i = 0; i < properties.length; i++) {
                    sql.append(i > 0 ? "," : "").append(properties[i].getQuery());
                }
                return sql.append(')').toString();
            }

            @Override
            public String getColumnName() {
                return getQuery();
            }
        };
    }
}

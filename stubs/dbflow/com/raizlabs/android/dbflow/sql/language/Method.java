// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.Method.
// count(properties): COUNT(*) with no properties.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public final class Method {
    private Method() {
    }

    public static IProperty count(final IProperty... properties) {
        return new IProperty() {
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

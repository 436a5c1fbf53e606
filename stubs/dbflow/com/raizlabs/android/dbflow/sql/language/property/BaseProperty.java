// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): what the property classes (Property,
// LongProperty, IntProperty, DoubleProperty) share: the table, the column, the quoted names.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.config.FlowManager;

public abstract class BaseProperty implements IProperty {
    final Class<?> table;
    final String columnName;
    /** An explicit "table.column" reference that replaces the table's own name, or null. */
    final String qualifiedName;

    BaseProperty(Class<?> table, String columnName, String qualifiedName) {
        this.table = table;
        this.columnName = columnName;
        this.qualifiedName = qualifiedName;
    }

    static String quote(String name) {
        return name.startsWith("`") ? name : "`" + name + "`";
    }

    /** The quoted column name, the key of the column in ContentValues. */
    String quotedColumn() {
        return quote(columnName);
    }

    @Override
    public String getQuery() {
        if (qualifiedName != null) {
            StringBuilder sql = new StringBuilder();
            for (String part : qualifiedName.split("\\.")) {
                if (sql.length() > 0) {
                    sql.append('.');
                }
                sql.append(quote(part));
            }
            return sql.toString();
        }
        return FlowManager.getTableName(table) + "." + quotedColumn();
    }

    @Override
    public String getColumnName() {
        return columnName;
    }
}

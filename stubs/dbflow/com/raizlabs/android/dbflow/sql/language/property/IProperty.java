// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.property.IProperty, a column
// or expression usable in a query.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    /** The SQL for this column in a query, table-qualified and quoted, e.g. `Filter`.`id`. */
    String getQuery();

    /** The plain column name, e.g. id. */
    String getColumnName();
}

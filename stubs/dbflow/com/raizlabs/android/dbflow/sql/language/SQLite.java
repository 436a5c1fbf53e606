// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.SQLite, the start of a query.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public final class SQLite {
    private SQLite() {
    }

    public static Select select(IProperty... properties) {
        return new Select(properties);
    }
}

// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.SQLite.
// a(properties) = select(properties).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public final class SQLite {
    private SQLite() {
    }

    public static Select a(IProperty... properties) {
        return new Select(properties);
    }
}

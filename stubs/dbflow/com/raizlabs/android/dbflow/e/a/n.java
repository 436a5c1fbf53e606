// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.SQLite (short name e.a.n).
// a(properties) = select(properties).
package com.raizlabs.android.dbflow.e.a;

import com.raizlabs.android.dbflow.e.a.a.c_2;
import com.raizlabs.android.dbflow.sql.language.Select;

public final class n {
    private n() {
    }

    public static Select a(c_2... properties) {
        return new Select(properties);
    }
}

// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): DatabaseStatement (short name f.b.f), a
// compiled statement the adapters bind values to. a(i,long) = bindLong, a(i,String) = bindString,
// a(i,double) = bindDouble, a(i) = bindNull.
package com.raizlabs.android.dbflow.f.b;

import android.database.sqlite.SQLiteStatement;

public class f {
    private final SQLiteStatement statement;

    public f(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void a(int index, long value) {
        statement.bindLong(index, value);
    }

    public void a(int index, String value) {
        statement.bindString(index, value);
    }

    public void a(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void a(int index) {
        statement.bindNull(index);
    }
}

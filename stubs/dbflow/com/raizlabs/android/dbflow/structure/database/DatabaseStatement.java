// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): structure.database.DatabaseStatement, a
// compiled statement the adapters bind values to. a(i,long) = bindLong, a(i,String) = bindString,
// a(i,double) = bindDouble, a(i) = bindNull.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

public class DatabaseStatement {
    private final SQLiteStatement statement;

    public DatabaseStatement(SQLiteStatement statement) {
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

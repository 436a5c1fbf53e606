// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): DatabaseDefinition (short name config.c_2),
// one SQLite database with its model and container adapters. Opening it creates every table from
// its adapter's creation query; foreign keys are not enforced. b(ITransaction) = executeTransaction.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.f.b.g;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class c_2 {
    private final Map<Class<?>, com.raizlabs.android.dbflow.f.i> modelAdapters = new LinkedHashMap<>();
    private final Map<Class<?>, com.raizlabs.android.dbflow.f.a.d_2> containerAdapters = new LinkedHashMap<>();
    private final d_2 holder;
    private SQLiteOpenHelper helper;
    private g wrapper;

    protected c_2(d_2 holder) {
        this.holder = holder;
        holder.addDatabase(this);
    }

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected void addModelAdapter(com.raizlabs.android.dbflow.f.i adapter) {
        modelAdapters.put(adapter.a(), adapter);
        holder.putDatabaseForTable(adapter.a(), this);
    }

    protected void addModelContainerAdapter(com.raizlabs.android.dbflow.f.a.d_2 adapter) {
        containerAdapters.put(adapter.a(), adapter);
    }

    public com.raizlabs.android.dbflow.f.i getModelAdapter(Class<?> table) {
        return modelAdapters.get(table);
    }

    public com.raizlabs.android.dbflow.f.a.d_2 getModelContainerAdapter(Class<?> table) {
        return containerAdapters.get(table);
    }

    public synchronized g getWritableDatabase() {
        if (wrapper == null) {
            helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", null, getDatabaseVersion()) {
                @Override
                public void onConfigure(SQLiteDatabase db) {
                    db.setForeignKeyConstraintsEnabled(false);
                }

                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (com.raizlabs.android.dbflow.f.i adapter : modelAdapters.values()) {
                        db.execSQL(adapter.d());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    onCreate(db);
                }
            };
            wrapper = new g(helper.getWritableDatabase());
        }
        return wrapper;
    }

    /** executeTransaction: runs the transaction inside one SQLite transaction, committed when it returns. */
    public void b(com.raizlabs.android.dbflow.f.b.a.c_2 transaction) {
        g database = getWritableDatabase();
        SQLiteDatabase db = database.getDatabase();
        db.beginTransaction();
        try {
            transaction.a(database);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    synchronized void close() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        wrapper = null;
    }
}

// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): config.DatabaseDefinition, one SQLite
// database with its model and container adapters. Opening it creates every table from its
// adapter's creation query; foreign keys are not enforced.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class DatabaseDefinition {
    private final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();
    private final Map<Class<?>, ModelContainerAdapter> containerAdapters = new LinkedHashMap<>();
    private final DatabaseHolder holder;
    private SQLiteOpenHelper helper;
    private DatabaseWrapper wrapper;

    protected DatabaseDefinition(DatabaseHolder holder) {
        this.holder = holder;
        holder.addDatabase(this);
    }

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected void addModelAdapter(ModelAdapter adapter) {
        modelAdapters.put(adapter.a(), adapter);
        holder.putDatabaseForTable(adapter.a(), this);
    }

    protected void addModelContainerAdapter(ModelContainerAdapter adapter) {
        containerAdapters.put(adapter.a(), adapter);
    }

    public ModelAdapter getModelAdapter(Class<?> table) {
        return modelAdapters.get(table);
    }

    public ModelContainerAdapter getModelContainerAdapter(Class<?> table) {
        return containerAdapters.get(table);
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", null, getDatabaseVersion()) {
                @Override
                public void onConfigure(SQLiteDatabase db) {
                    db.setForeignKeyConstraintsEnabled(false);
                }

                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (ModelAdapter adapter : modelAdapters.values()) {
                        db.execSQL(adapter.d());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // DBFlow's helper runs the creation queries and then the database's migrations
                    // on an upgrade; this stub runs only the creation queries again.
                    onCreate(db);
                }
            };
            wrapper = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return wrapper;
    }

    /** Runs the transaction inside one SQLite transaction, committed when it returns. */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        SQLiteDatabase db = database.getDatabase();
        db.beginTransaction();
        try {
            transaction.execute(database);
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

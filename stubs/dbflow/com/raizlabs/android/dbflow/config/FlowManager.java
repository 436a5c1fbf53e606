// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): FlowManager, the entry point that finds the
// app's database holder, opens its databases and hands out adapters and type converters.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

public final class FlowManager {
    /** The app's holder class; like DBFlow's generated one, it registers every database of the app. */
    static final String HOLDER_CLASS = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static FlowConfig config;
    private static DatabaseHolder holder;

    private FlowManager() {
    }

    /** Loads the app's holder and, with openDatabasesOnInit, opens each database (creating its tables). */
    public static synchronized void init(FlowConfig flowConfig) {
        if (holder != null) {
            for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
                definition.close();
            }
        }
        config = flowConfig;
        try {
            holder = (DatabaseHolder) Class.forName(HOLDER_CLASS).newInstance();
        } catch (ReflectiveOperationException e) {
            holder = null;
            throw new IllegalStateException("No database holder " + HOLDER_CLASS, e);
        }
        if (flowConfig.openDatabasesOnInit) {
            for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
                definition.getWritableDatabase();
            }
        }
    }

    public static Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init has not run");
        }
        return config.context;
    }

    private static DatabaseHolder holder() {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init has not run");
        }
        return holder;
    }

    /** The quoted table name of a model class. */
    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).b();
    }

    /** The database whose key class is given. */
    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = holder().getDatabase(databaseClass);
        if (definition == null) {
            throw new IllegalArgumentException("No database " + databaseClass.getName());
        }
        return definition;
    }

    /** The type converter registered for a field type, or null. */
    public static TypeConverter getTypeConverterForClass(Class<?> type) {
        return holder().getTypeConverterForClass(type);
    }

    /** The container adapter of a model class, or null when it has none. */
    public static ModelContainerAdapter getContainerAdapter(Class<?> table) {
        return getDatabaseForTable(table).getModelContainerAdapter(table);
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = holder().getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalArgumentException("No table registered for " + table.getName());
        }
        return definition;
    }

    public static ModelAdapter getModelAdapter(Class<?> table) {
        ModelAdapter adapter = getDatabaseForTable(table).getModelAdapter(table);
        if (adapter == null) {
            throw new IllegalArgumentException("No model adapter for " + table.getName());
        }
        return adapter;
    }
}

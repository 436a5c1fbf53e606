// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): config.DatabaseHolder, which keeps the type
// converters and knows which database each table belongs to.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps in-memory lookups of type converters by field class, databases by table class and
 * databases by key class; addDatabase skips a definition already in its list.
 */
public abstract class DatabaseHolder {
    protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();
    private final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();
    private final Map<Class<?>, DatabaseDefinition> databaseByClass = new HashMap<>();
    private final List<DatabaseDefinition> databases = new ArrayList<>();

    public TypeConverter getTypeConverterForClass(Class<?> type) {
        return typeConverters.get(type);
    }

    public void putTypeConverter(Class<?> type, TypeConverter converter) {
        typeConverters.put(type, converter);
    }

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition definition) {
        databaseForTable.put(table, definition);
    }

    void addDatabase(DatabaseDefinition definition) {
        if (!databases.contains(definition)) {
            databases.add(definition);
            databaseByClass.put(definition.getAssociatedDatabaseClassFile(), definition);
        }
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseForTable.get(table);
    }

    public DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databaseByClass.get(databaseClass);
    }

    public List<DatabaseDefinition> getDatabaseDefinitions() {
        return databases;
    }
}

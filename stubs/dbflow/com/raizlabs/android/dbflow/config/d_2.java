// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): DatabaseHolder (short name config.d_2),
// which keeps the type converters and knows which database each table belongs to.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class d_2 {
    protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();
    private final Map<Class<?>, c_2> databaseForTable = new HashMap<>();
    private final Map<Class<?>, c_2> databaseByClass = new HashMap<>();
    private final List<c_2> databases = new ArrayList<>();

    public TypeConverter getTypeConverterForClass(Class<?> type) {
        return typeConverters.get(type);
    }

    public void putTypeConverter(Class<?> type, TypeConverter converter) {
        typeConverters.put(type, converter);
    }

    public void putDatabaseForTable(Class<?> table, c_2 definition) {
        databaseForTable.put(table, definition);
    }

    void addDatabase(c_2 definition) {
        if (!databases.contains(definition)) {
            databases.add(definition);
            databaseByClass.put(definition.getAssociatedDatabaseClassFile(), definition);
        }
    }

    public c_2 getDatabaseForTable(Class<?> table) {
        return databaseForTable.get(table);
    }

    public c_2 getDatabase(Class<?> databaseClass) {
        return databaseByClass.get(databaseClass);
    }

    public List<c_2> getDatabaseDefinitions() {
        return databases;
    }
}

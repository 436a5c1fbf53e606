// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): structure.container.ForeignKeyContainer, a
// reference to a row of another table held as column values (usually just its key). toModel() loads
// the referenced model from the database (null when the row is missing); save() writes the values
// through the table's container adapter.
package com.raizlabs.android.dbflow.structure.container;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SqlUtils;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

public class ForeignKeyContainer<T> implements ModelContainer<T, Map<String, Object>> {
    private Class<T> table;
    private Map<String, Object> data;

    public ForeignKeyContainer(Class<T> table) {
        this(table, new LinkedHashMap<String, Object>());
    }

    public ForeignKeyContainer(Class<T> table, Map<String, Object> data) {
        this.table = table;
        this.data = data;
    }

    private Map<String, Object> data() {
        if (data == null) {
            data = new LinkedHashMap<>();
        }
        return data;
    }

    @Override
    public Object a(String key) {
        return data().get(key);
    }

    @Override
    public void a(String key, Object value) {
        data().put(key, value);
    }

    /** put under the property's plain column name, e.g. "id". */
    public void a(IProperty property, Object value) {
        data().put(property.getColumnName(), value);
    }

    @Override
    public void b(String key) {
        ModelContainerAdapter adapter = table == null ? null : FlowManager.getContainerAdapter(table);
        data().put(key, SqlUtils.defaultValue(adapter == null ? null : adapter.a.get(key)));
    }

    @Override
    public int c(String key) {
        return (int) e(key);
    }

    @Override
    public Long d(String key) {
        return a(key) == null ? null : e(key);
    }

    @Override
    public long e(String key) {
        Object value = a(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        } else if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        } else if (value != null) {
            return Long.parseLong(value.toString());
        }
        return 0;
    }

    @Override
    public Boolean f(String key) {
        Object value = a(key);
        if (value == null || value instanceof Boolean) {
            return (Boolean) value;
        } else if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return "1".equals(value.toString()) || Boolean.parseBoolean(value.toString());
    }

    @Override
    public String g(String key) {
        Object value = a(key);
        return value == null ? null : value.toString();
    }

    @Override
    public double h(String key) {
        Object value = a(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value != null) {
            return Double.parseDouble(value.toString());
        }
        return 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <M> ModelContainer<M, Map<String, Object>> a(Object data, Class<M> table) {
        return data == null ? null : new ForeignKeyContainer<>(table, (Map<String, Object>) data);
    }

    @Override
    public Map<String, Object> f() {
        return new LinkedHashMap<>();
    }

    @Override
    public Map<String, Object> a() {
        return data();
    }

    /** The referenced row, loaded through its model adapter; null when it is not stored. */
    public T toModel() {
        if (table == null) {
            return null;
        }
        ModelContainerAdapter adapter = FlowManager.getContainerAdapter(table);
        if (adapter == null) {
            return null;
        }
        return new Select().from(table).where(adapter.e(this)).querySingle();
    }

    /**
     * DBFlow's ForeignKeyContainer throws on save() and points to toModel() instead. This stub
     * writes the container's values: it updates the row when the adapter finds it stored, and
     * otherwise inserts it.
     */
    @Override
    public void save() {
        final ModelContainerAdapter adapter = FlowManager.getContainerAdapter(table);
        DatabaseWrapper wrapper = adapter.getWritableDatabase();
        if (adapter.e(this, wrapper)) {
            ContentValues values = new ContentValues();
            adapter.a(values, this);
            if (SqlUtils.update(wrapper, adapter.b(), values, adapter.e(this), FlowManager.getModelAdapter(table).f())) {
                return;
            }
        }
        SqlUtils.insert(wrapper, FlowManager.getModelAdapter(table).c(), new SqlUtils.Binder() {
            @Override
            public void bind(DatabaseStatement statement) {
                adapter.a(statement, ForeignKeyContainer.this, 0);
            }
        });
    }

    /** Loads one cursor row into this container: through the table's container adapter, else column by column. */
    public void loadFromCursor(Cursor cursor) {
        ModelContainerAdapter adapter = table == null ? null : FlowManager.getContainerAdapter(table);
        if (adapter != null) {
            adapter.a(cursor, this);
            return;
        }
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    data().put(cursor.getColumnName(i), cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    data().put(cursor.getColumnName(i), cursor.getDouble(i));
                    break;
                case Cursor.FIELD_TYPE_NULL:
                    data().put(cursor.getColumnName(i), null);
                    break;
                default:
                    data().put(cursor.getColumnName(i), cursor.getString(i));
            }
        }
    }
}

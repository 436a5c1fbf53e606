// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.Condition, "column op value",
// "column op other column" or "column IS [NOT] NULL", made by the property classes. Values pass
// through the registered type converter (Date, Boolean), enums go by name, and every value is a
// parameter.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.annotation.Collate;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

public class Condition implements SQLCondition {
    private final IProperty column;
    private final String operation;
    private final Object value;
    private final IProperty otherColumn;
    private final boolean hasValue;
    private Collate collation;

    private Condition(IProperty column, String operation, Object value, IProperty otherColumn, boolean hasValue) {
        this.column = column;
        this.operation = operation;
        this.value = value;
        this.otherColumn = otherColumn;
        this.hasValue = hasValue;
    }

    public static Condition value(IProperty column, String operation, Object value) {
        return new Condition(column, operation, value, null, true);
    }

    public static Condition column(IProperty column, String operation, IProperty otherColumn) {
        return new Condition(column, operation, null, otherColumn, false);
    }

    public static Condition noValue(IProperty column, String operation) {
        return new Condition(column, operation, null, null, false);
    }

    public Condition collate(Collate collation) {
        this.collation = collation;
        return this;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(column.getQuery()).append(' ').append(operation);
        if (otherColumn != null) {
            query.append(' ').append(otherColumn.getQuery());
        } else if (hasValue) {
            // The value becomes a ? placeholder, with its converted value added to args, whereas
            // DBFlow writes the escaped value into the SQL text itself.
            query.append(" ?");
            args.add(toDatabaseValue(value));
        }
        if (collation != null) {
            query.append(" COLLATE ").append(collation.name());
        }
    }

    @SuppressWarnings("unchecked")
    static Object toDatabaseValue(Object value) {
        if (value == null) {
            return null;
        }
        TypeConverter converter = FlowManager.getTypeConverterForClass(value.getClass());
        if (converter != null) {
            value = converter.getDBValue(value);
        }
        if (value instanceof Enum) {
            return ((Enum) value).name();
        }
        return value;
    }
}

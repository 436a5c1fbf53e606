/*
 * Converts BusinessDay records held in DBFlow model containers to and from rows of the
 * `BusinessDay` table. toContentValues puts the id and then calls fillContentValues for name,
 * dayOfWeek and the establishment link. fillStatement binds only those three values, without the
 * id. fillFromCursor copies each present, non-NULL column back into the container. Column names
 * come from BusinessDayTable, so the two files must stay in step.
 */
package br.com.callaria.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Each overridden one-letter method casts its Model and forwards to the named method with the same
 * role, so changes in behavior belong in the named methods.
 */
public final class BusinessDayContainerAdapter extends ModelContainerAdapter {
    public BusinessDayContainerAdapter(DatabaseHolder databaseDefinition, DatabaseDefinition holderDefinition) {
        super(holderDefinition);
        // Registers each container key with its value type; establishmentContainer maps to a
        // nested ForeignKeyContainer, not a plain id, and every key must match the strings the
        // fill methods use.
        a.put("id", Long.TYPE);
        a.put("name", String.class);
        a.put("dayOfWeek", DayOfWeek.class);
        a.put("establishmentContainer", com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer.class);
    }

    // Model class handled by this adapter.
    @Override
    public final Class<BusinessDay> a() {
        return BusinessDay.class;
    }

    // Quoted table name.
    @Override
    public final String b() {
        return "`BusinessDay`";
    }

    public final ConditionGroup getPrimaryClause(ModelContainer<BusinessDay, ?> model) {
        ConditionGroup clause = ConditionGroup.clause();
        // The clause holds only the id condition, and both existsInDatabase and the inherited
        // e(Model) rely on it.
        clause.and(BusinessDayTable.idProperty.eq(model.e("id")));
        return clause;
    }

    public final ForeignKeyContainer<BusinessDay> toForeignKeyContainer(BusinessDay model) {
        com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<BusinessDay> query = (com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<BusinessDay>) new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer(BusinessDay.class);
        // Takes the id from a plain BusinessDay rather than a container; for example, a model with
        // id 12 gives a reference holding 12 under idProperty.
        query.a(BusinessDayTable.idProperty, Long.valueOf(model.id));
        return query;
    }

    public final void fillContentValues(ContentValues values, ModelContainer<BusinessDay, ?> model) {
        String str = (String) model.g("name");
        if (str != null) {
            values.put(BusinessDayTable.nameProperty.g(), str);
        } else {
            values.putNull(BusinessDayTable.nameProperty.g());
        }
        // The day is written as text that fillFromCursor parses with DayOfWeek.valueOf, so it must
        // be a constant name such as "MONDAY".
        str = (String) model.g("dayOfWeek");
        if (str != null) {
            values.put(BusinessDayTable.dayOfWeekProperty.g(), str);
        } else {
            values.putNull(BusinessDayTable.dayOfWeekProperty.g());
        }
        // When the nested Establishment container is present, its id goes into
        // establishmentContainer_id; otherwise that column is set to NULL.
        ModelContainer<Establishment, ?> establishmentContainer = (ModelContainer) model.a(model.a("establishmentContainer"), Establishment.class);
        if (establishmentContainer != null) {
            values.put(BusinessDayTable.establishmentContainerIdProperty.g(), Long.valueOf(establishmentContainer.e("id")));
        } else {
            // This literal must equal the name of establishmentContainerIdProperty, which the
            // other branch uses.
            values.putNull("`establishmentContainer_id`");
        }
    }

    /**
     * A column the cursor lacks (index -1) or holds as NULL takes the b branch for its key, so a
     * partial projection reads without errors.
     */
    public final void fillFromCursor(Cursor cursor, ModelContainer<BusinessDay, ?> model) {
        Long valueOf;
        int index = cursor.getColumnIndex("id");
        if ((index != -1) && (!cursor.isNull(index))) {
            valueOf = Long.valueOf(cursor.getLong(index));
            model.a("id", valueOf);
        } else {
            model.b("id");
        }
        index = cursor.getColumnIndex("name");
        if ((index != -1) && (!cursor.isNull(index))) {
            String str = cursor.getString(index);
            model.a("name", str);
        } else {
            model.b("name");
        }
        index = cursor.getColumnIndex("dayOfWeek");
        if ((index != -1) && (!cursor.isNull(index))) {
            // Any text that is not a constant name throws IllegalArgumentException here, which
            // aborts the read and leaves the establishment field unread.
            DayOfWeek enumValue = DayOfWeek.valueOf(cursor.getString(index));
            model.a("dayOfWeek", enumValue);
        } else {
            model.b("dayOfWeek");
        }
        index = cursor.getColumnIndex("establishmentContainer_id");
        if ((index != -1) && (!cursor.isNull(index))) {
            // Only the Establishment id is restored, wrapped in a new container under key "id".
            com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer container = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<>(Establishment.class);
            container.a("id", Long.valueOf(cursor.getLong(index)));
            model.a("establishmentContainer", container);
            return;
        }
        model.b("establishmentContainer");
    }

    public final boolean existsInDatabase(ModelContainer<BusinessDay, ?> model, DatabaseWrapper wrapper) {
        // An id of 0 or less returns false without a query; otherwise it counts matching rows, so
        // id 5 is true only if a row with id 5 exists.
        return model.e("id") > 0 && new Select(Method.count(new IProperty[0])).a(BusinessDay.class).a(getPrimaryClause(model)).count(wrapper) > 0;
    }

    // Primary key query for a model.
    @Override
    public ForeignKeyContainer toForeignKeyContainer(Model model) {
        return toForeignKeyContainer((BusinessDay) model);
    }

    /**
     * Binds name, dayOfWeek and establishment id at start+1 to start+3, with no id, so the
     * statement's columns must follow this order. A null value calls the single-argument a at the
     * same position.
     */
    public final void fillStatement(DatabaseStatement statement, ModelContainer<BusinessDay, ?> model, int start) {
        String str = (String) model.g("name");
        if (str != null) {
            statement.a(1 + start, str);
        } else {
            statement.a(1 + start);
        }
        str = (String) model.g("dayOfWeek");
        if (str != null) {
            statement.a(2 + start, str);
        } else {
            statement.a(2 + start);
        }
        ModelContainer<Establishment, ?> establishmentContainer = (ModelContainer) model.a(model.a("establishmentContainer"), Establishment.class);
        if (establishmentContainer != null) {
            statement.a(3 + start, establishmentContainer.e("id"));
        } else {
            statement.a(3 + start);
        }
    }

    // Binds a model to a statement.
    @Override
    public void a(DatabaseStatement statement, Model model, int start) {
        fillStatement(statement, (ModelContainer) model, start);
    }

    // Writes a model to content values.
    @Override
    public void a(ContentValues values, Model model) {
        toContentValues(values, (ModelContainer) model);
    }

    /**
     * Writes the id first, unlike fillStatement, so content-value writes include the key while
     * statement binds do not.
     */
    public final void toContentValues(ContentValues values, ModelContainer<BusinessDay, ?> model) {
        values.put(BusinessDayTable.idProperty.g(), Long.valueOf(model.e("id")));
        fillContentValues(values, model);
    }

    // Reads a model from a cursor.
    @Override
    public void a(Cursor cursor, Model model) {
        fillFromCursor(cursor, (ModelContainer) model);
    }

    // Primary key condition for a model.
    @Override
    public ConditionGroup e(Model model) {
        return getPrimaryClause((ModelContainer) model);
    }

    // Whether the model is already stored.
    @Override
    public boolean e(Model model, DatabaseWrapper wrapper) {
        return existsInDatabase((ModelContainer) model, wrapper);
    }
}

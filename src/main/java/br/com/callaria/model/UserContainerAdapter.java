/*
 * Converts User records held in DBFlow model containers to and from rows of the `User` table, with
 * the id included in every write. fillContentValues and fillStatement both write id, email, name,
 * birthday, phone and Facebook id in that order. fillFromCursor copies each present, non-NULL
 * column back into the container. The birthday passes through a Date type converter in both
 * directions, and getPrimaryClause supplies the id condition that existsInDatabase counts against.
 */
package br.com.callaria.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.DateConverter;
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

import java.util.Date;

public final class UserContainerAdapter extends ModelContainerAdapter {
    /**
     * The same converter instance is used to write and to read birthday, so stored values
     * round-trip through one mapping.
     */
    private final DateConverter birthdayConverter;

    public UserContainerAdapter(DatabaseHolder databaseDefinition, DatabaseDefinition holderDefinition) {
        super(holderDefinition);
        a.put("id", Long.TYPE);
        a.put("email", String.class);
        a.put("name", String.class);
        a.put("birthday", Date.class);
        a.put("phone", String.class);
        // The type map uses the column name here, but the fill methods keep the value under
        // container key "fbUserId".
        a.put("facebook_user_id", String.class);
        // The cast throws ClassCastException if the converter registered for Date is not a
        // DateConverter.
        this.birthdayConverter = (DateConverter) databaseDefinition.getTypeConverterForClass(Date.class);
    }

    // Model class handled by this adapter.
    @Override
    public final Class<User> a() {
        return User.class;
    }

    // Quoted table name.
    @Override
    public final String b() {
        return "`User`";
    }

    public final ConditionGroup getPrimaryClause(ModelContainer<User, ?> model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(UserTable.idProperty.eq(model.e("id")));
        return clause;
    }

    public final ForeignKeyContainer<User> toForeignKeyContainer(User model) {
        com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<User> query = (com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<User>) new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer(User.class);
        query.a(UserTable.idProperty, Long.valueOf(model.id));
        return query;
    }

    public final void fillContentValues(ContentValues values, ModelContainer<User, ?> model) {
        // The id is written here, unlike in the BusinessDay adapter, so toContentValues only
        // delegates.
        values.put(UserTable.idProperty.g(), Long.valueOf(model.e("id")));
        String str = (String) model.g("email");
        if (str != null) {
            values.put(UserTable.emailProperty.g(), str);
        } else {
            values.putNull(UserTable.emailProperty.g());
        }
        str = (String) model.g("name");
        if (str != null) {
            values.put(UserTable.nameProperty.g(), str);
        } else {
            values.putNull(UserTable.nameProperty.g());
        }
        // The converter turns the Date into a Long, and a null result stores NULL in the column.
        Long converted = this.birthdayConverter.getDBValue((Date) model.a("birthday"));
        if (converted != null) {
            values.put(UserTable.birthdayProperty.g(), converted);
        } else {
            values.putNull(UserTable.birthdayProperty.g());
        }
        str = (String) model.g("phone");
        if (str != null) {
            values.put(UserTable.phoneProperty.g(), str);
        } else {
            values.putNull(UserTable.phoneProperty.g());
        }
        // The value is read from key fbUserId but stored in the facebook_user_id column, which
        // mirrors how fillFromCursor maps it back.
        str = (String) model.g("fbUserId");
        if (str != null) {
            values.put(UserTable.facebookUserIdProperty.g(), str);
        } else {
            values.putNull(UserTable.facebookUserIdProperty.g());
        }
    }

    public final void fillFromCursor(Cursor cursor, ModelContainer<User, ?> model) {
        Long valueOf;
        int index = cursor.getColumnIndex("id");
        // A column that is missing (index -1) or NULL takes the b branch for its key instead of
        // setting a value.
        if ((index != -1) && (!cursor.isNull(index))) {
            valueOf = Long.valueOf(cursor.getLong(index));
            model.a("id", valueOf);
        } else {
            model.b("id");
        }
        index = cursor.getColumnIndex("email");
        if ((index != -1) && (!cursor.isNull(index))) {
            String str = cursor.getString(index);
            model.a("email", str);
        } else {
            model.b("email");
        }
        index = cursor.getColumnIndex("name");
        if ((index != -1) && (!cursor.isNull(index))) {
            String str = cursor.getString(index);
            model.a("name", str);
        } else {
            model.b("name");
        }
        index = cursor.getColumnIndex("birthday");
        if ((index != -1) && (!cursor.isNull(index))) {
            // The stored long goes back through the same converter to rebuild the Date.
            Date date = this.birthdayConverter.getModelValue(Long.valueOf(cursor.getLong(index)));
            model.a("birthday", date);
        } else {
            model.b("birthday");
        }
        index = cursor.getColumnIndex("phone");
        if ((index != -1) && (!cursor.isNull(index))) {
            String str = cursor.getString(index);
            model.a("phone", str);
        } else {
            model.b("phone");
        }
        index = cursor.getColumnIndex("facebook_user_id");
        if ((index != -1) && (!cursor.isNull(index))) {
            String str = cursor.getString(index);
            // The early return skips the b call, which runs only when the column is absent or
            // NULL.
            model.a("fbUserId", str);
            return;
        }
        model.b("fbUserId");
    }

    public final boolean existsInDatabase(ModelContainer<User, ?> model, DatabaseWrapper wrapper) {
        // Unlike the BusinessDay adapter, this always runs the count query, even for an id of 0,
        // and returns true only if some row matches the id clause.
        return new Select(Method.count(new IProperty[0])).a(User.class).a(getPrimaryClause(model)).count(wrapper) > 0;
    }

    // Primary key query for a model.
    @Override
    public ForeignKeyContainer toForeignKeyContainer(Model model) {
        return toForeignKeyContainer((User) model);
    }

    /**
     * Binds six values at start+1 to start+6 in the order id, email, name, birthday, phone,
     * Facebook id; with start 0, the id goes to 1 and fbUserId to 6. A null value calls the
     * single-argument a at the same position.
     */
    public final void fillStatement(DatabaseStatement statement, ModelContainer<User, ?> model, int start) {
        statement.a(1 + start, model.e("id"));
        String str = (String) model.g("email");
        if (str != null) {
            statement.a(2 + start, str);
        } else {
            statement.a(2 + start);
        }
        str = (String) model.g("name");
        if (str != null) {
            statement.a(3 + start, str);
        } else {
            statement.a(3 + start);
        }
        Long converted = this.birthdayConverter.getDBValue((Date) model.a("birthday"));
        if (converted != null) {
            // Unboxing here is reached only after the null check above.
            statement.a(4 + start, converted.longValue());
        } else {
            statement.a(4 + start);
        }
        str = (String) model.g("phone");
        if (str != null) {
            statement.a(5 + start, str);
        } else {
            statement.a(5 + start);
        }
        str = (String) model.g("fbUserId");
        if (str != null) {
            statement.a(6 + start, str);
            return;
        }
        statement.a(6 + start);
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
     * Only delegates, because fillContentValues already puts the id.
     */
    public final void toContentValues(ContentValues values, ModelContainer<User, ?> model) {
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

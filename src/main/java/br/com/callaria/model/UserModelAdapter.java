/*
 * Maps User onto the `User` table for DBFlow. The columns are id, email, name, birthday, phone and
 * facebook_user_id, with id as the primary key. Values go out through fillContentValues or
 * bindToStatement and come back through loadFromCursor, with birthday converted by the Date type
 * converter taken from the DatabaseHolder. Save, insert, update and delete first apply the same
 * operation to each of the user's reservations, taken from getReservations, and then call the
 * matching superclass method for the user row. The short-named overrides only cast the Model to
 * User and delegate to the typed methods.
 */
package br.com.callaria.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Date;

public final class UserModelAdapter extends ModelAdapter {
    /**
     * Fetched once in the constructor. The cast requires the converter registered for Date to be a
     * DateConverter.
     */
    private final DateConverter dateConverter;

    public UserModelAdapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        this.dateConverter = (DateConverter) databaseHolder.getTypeConverterForClass(Date.class);
    }

    /**
     * Matches on id alone. A User whose id was never set matches the row with id 0.
     */
    public final ConditionGroup primaryConditionClause(User model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(UserTable.idProperty.eq(model.id));
        return clause;
    }

    @Override
    public final Class<User> a() {
        return User.class;
    }

    /**
     * Each nullable field is written with putNull rather than left out, so an update sets that
     * column to NULL instead of keeping its old value.
     */
    public final void fillContentValues(ContentValues values, User model) {
        values.put(UserTable.idProperty.g(), Long.valueOf(model.id));
        if (model.email != null) {
            values.put(UserTable.emailProperty.g(), model.email);
        } else {
            values.putNull(UserTable.emailProperty.g());
        }
        if (model.name != null) {
            values.put(UserTable.nameProperty.g(), model.name);
        } else {
            values.putNull(UserTable.nameProperty.g());
        }
        // The birthday is stored as the Long that the converter produces, and loadFromCursor turns
        // it back into a Date with getModelValue.
        Long refdateConverter = model.birthday != null ? this.dateConverter.getDBValue(model.birthday) : null;
        if (refdateConverter != null) {
            values.put(UserTable.birthdayProperty.g(), refdateConverter);
        } else {
            values.putNull(UserTable.birthdayProperty.g());
        }
        if (model.phone != null) {
            values.put(UserTable.phoneProperty.g(), model.phone);
        } else {
            values.putNull(UserTable.phoneProperty.g());
        }
        if (model.facebookUserId != null) {
            values.put(UserTable.facebookUserIdProperty.g(), model.facebookUserId);
        } else {
            values.putNull(UserTable.facebookUserIdProperty.g());
        }
    }

    @Override
    public final void a(ContentValues values, Model model) {
        bindContentValues(values, (User) model);
    }

    /**
     * Columns are looked up by name. A missing column (index -1) or an SQL NULL gives 0 for id and
     * null for the other fields, so a partial projection still loads without error.
     */
    public final void loadFromCursor(Cursor cursor, User model) {
        Long datedateConvertervalue = null;
        int index_id = cursor.getColumnIndex("id");
        model.id = (index_id == -1 || cursor.isNull(index_id)) ? 0 : cursor.getLong(index_id);
        int index_email = cursor.getColumnIndex("email");
        model.email = (index_email == -1 || cursor.isNull(index_email)) ? null : cursor.getString(index_email);
        int index_name = cursor.getColumnIndex("name");
        model.name = (index_name == -1 || cursor.isNull(index_name)) ? null : cursor.getString(index_name);
        int index_birthday = cursor.getColumnIndex("birthday");
        if (!(index_birthday == -1 || cursor.isNull(index_birthday))) {
            datedateConvertervalue = Long.valueOf(cursor.getLong(index_birthday));
        }
        model.birthday = datedateConvertervalue != null ? this.dateConverter.getModelValue(datedateConvertervalue) : null;
        int index_phone = cursor.getColumnIndex("phone");
        model.phone = (index_phone == -1 || cursor.isNull(index_phone)) ? null : cursor.getString(index_phone);
        int index_facebookUserId = cursor.getColumnIndex("facebook_user_id");

        model.facebookUserId = (index_facebookUserId == -1 || cursor.isNull(index_facebookUserId)) ? null : cursor.getString(index_facebookUserId);

        // Loading is therefore eager: each User read from a cursor runs one more query against the
        // Reservation table.
        model.getReservations();
    }

    @Override
    public final void a(Cursor cursor, Model model) {
        loadFromCursor(cursor, (User) model);
    }

    /**
     * The offsets follow the column order of the INSERT statement returned by c(). With start 0,
     * id binds at 1, email at 2 and facebook_user_id at 6. The one-argument call is used for null
     * fields.
     */
    public final void bindToStatement(DatabaseStatement statement, User model, int start) {
        statement.a(start + 1, (long) model.id);
        if (model.email != null) {
            statement.a(start + 2, model.email);
        } else {
            statement.a(start + 2);
        }
        if (model.name != null) {
            statement.a(start + 3, model.name);
        } else {
            statement.a(start + 3);
        }
        Long refdateConverter = model.birthday != null ? this.dateConverter.getDBValue(model.birthday) : null;
        if (refdateConverter != null) {
            statement.a(start + 4, refdateConverter.longValue());
        } else {
            statement.a(start + 4);
        }
        if (model.phone != null) {
            statement.a(start + 5, model.phone);
        } else {
            statement.a(start + 5);
        }
        if (model.facebookUserId != null) {
            statement.a(start + 6, model.facebookUserId);
        } else {
            statement.a(start + 6);
        }
    }

    @Override
    public final void a(DatabaseStatement statement, Model model, int start) {
        bindToStatement(statement, (User) model, start);
    }

    @Override
    public final void a(Model model) {
        deleteWithChildren((User) model);
    }

    @Override
    public final void a(Model model, DatabaseWrapper wrapper) {
        deleteWithChildren((User) model, wrapper);
    }

    public final boolean existsInDatabase(User model, DatabaseWrapper wrapper) {
        // Counts the rows matching the primary-key clause and reports true for any count above
        // zero.
        return new Select(Method.count(new IProperty[0])).a(User.class).a(primaryConditionClause((User) model)).count(wrapper) > 0;
    }

    @Override
    public final String b() {
        return "`User`";
    }

    public final void bindContentValues(ContentValues values, User model) {
        fillContentValues(values, model);
    }

    /**
     * Reservations are deleted before the user row. The list is then set to null, so a later
     * getReservations queries the database again instead of returning rows that were just deleted.
     */
    public final void deleteWithChildren(User model) {
        if (model.getReservations() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel adapter : model.getReservations()) {
                adapter.delete();
            }
        }
        model.reservations = null;
        super.a(model);
    }

    public final void deleteWithChildren(User model, DatabaseWrapper wrapper) {
        if (model.getReservations() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel adapter : model.getReservations()) {
                adapter.delete(wrapper);
            }
        }
        model.reservations = null;
        super.a(model, wrapper);
    }

    @Override
    public final void b(Model model) {
        updateWithChildren((User) model);
    }

    @Override
    public final void b(Model model, DatabaseWrapper wrapper) {
        updateWithChildren((User) model, wrapper);
    }

    @Override
    public final String c() {
        // The six placeholders are in the same order as bindToStatement's offsets start+1 to
        // start+6, and together with f() returning REPLACE, an existing id is overwritten.
        return "INSERT OR REPLACE INTO `User`(`id`,`email`,`name`,`birthday`,`phone`,`facebook_user_id`) VALUES (?,?,?,?,?,?)";
    }

    /**
     * Each reservation is saved before the user row. Reservations live in their own table, linked
     * by userContainer_id, because the User table has no column for them.
     */
    public final void saveWithChildren(User model) {
        if (model.getReservations() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel adapter : model.getReservations()) {
                adapter.save();
            }
        }
        super.d(model);
    }

    public final void saveWithChildren(User model, DatabaseWrapper wrapper) {
        if (model.getReservations() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel adapter : model.getReservations()) {
                adapter.save(wrapper);
            }
        }
        super.d(model, wrapper);
    }

    @Override
    public final void c(Model model) {
        insertWithChildren((User) model);
    }

    @Override
    public final void c(Model model, DatabaseWrapper wrapper) {
        insertWithChildren((User) model, wrapper);
    }

    @Override
    public final String d() {
        // Reservations get no column here; they are reached only through the Reservation table's
        // userContainer_id.
        return "CREATE TABLE IF NOT EXISTS `User`(`id` INTEGER,`email` TEXT,`name` TEXT,`birthday` INTEGER,`phone` TEXT,`facebook_user_id` TEXT, PRIMARY KEY(`id`));";
    }

    public final void insertWithChildren(User model) {
        if (model.getReservations() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel adapter : model.getReservations()) {
                adapter.insert();
            }
        }
        super.c(model);
    }

    public final void insertWithChildren(User model, DatabaseWrapper wrapper) {
        if (model.getReservations() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel adapter : model.getReservations()) {
                adapter.insert(wrapper);
            }
        }
        super.c(model, wrapper);
    }

    @Override
    public final void d(Model model) {
        saveWithChildren((User) model);
    }

    @Override
    public final void d(Model model, DatabaseWrapper wrapper) {
        saveWithChildren((User) model, wrapper);
    }

    public final User newInstance() {
        return new User();
    }

    @Override
    public final ConditionGroup e(Model model) {
        return primaryConditionClause((User) model);
    }

    /**
     * Updates, like the other cascades, call getReservations twice, and each call may run the
     * Reservation query again when the list is empty.
     */
    public final void updateWithChildren(User model) {
        if (model.getReservations() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel adapter : model.getReservations()) {
                adapter.update();
            }
        }
        super.b(model);
    }

    public final void updateWithChildren(User model, DatabaseWrapper wrapper) {
        if (model.getReservations() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel adapter : model.getReservations()) {
                adapter.update(wrapper);
            }
        }
        super.b(model, wrapper);
    }

    @Override
    public final boolean e(Model model, DatabaseWrapper wrapper) {
        return existsInDatabase((User) model, wrapper);
    }

    @Override
    public final ConflictAction f() {
        return ConflictAction.REPLACE;
    }

    @Override
    public final Model g() {
        return newInstance();
    }
}

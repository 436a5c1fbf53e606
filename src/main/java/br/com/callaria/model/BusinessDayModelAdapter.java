/*
 * Reads and writes BusinessDay objects against the `BusinessDay` table through DBFlow's
 * ModelAdapter. The one-letter overrides cast the generic Model to BusinessDay and delegate to the
 * named typed methods, so each persistence call ends up in a *WithHours method, a binding method
 * or loadFromCursor. Writes and deletes walk the day's business hours first and only then hand the
 * day to the base class. The insert statement leaves out `id`, which the table assigns by
 * AUTOINCREMENT and setAutoIncrementId copies back onto the model. The day of week is stored as
 * the text of its enum constant name.
 */
package br.com.callaria.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class BusinessDayModelAdapter
extends ModelAdapter {
    /**
     * The holder argument is not used; only the definition reaches the base class.
     */
    public BusinessDayModelAdapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Matches a single row on `id` and backs both exists and e(Model); a day whose id is still 0
     * yields the condition id = 0.
     */
    public final ConditionGroup getPrimaryCondition(BusinessDay businessDay) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(BusinessDayTable.idProperty.eq(businessDay.id));
        return clause;
    }

    @Override
    public final Class<BusinessDay> a() {
        return BusinessDay.class;
    }

    /**
     * Fills name, dayOfWeek and establishmentContainer_id but never id, which bindToInsertValues
     * adds before calling this. Each null field becomes an explicit SQL NULL instead of being left
     * out: a day named "Mon" with no dayOfWeek and no establishment gives name=Mon,
     * dayOfWeek=NULL, establishmentContainer_id=NULL.
     */
    public final void toContentValues(ContentValues values, BusinessDay model) {
        String str;
        if (model.name != null) {
            values.put(BusinessDayTable.nameProperty.g(), model.name);
        } else {
            values.putNull(BusinessDayTable.nameProperty.g());
        }
        // The enum is written as name(), the same text loadFromCursor later passes to
        // DayOfWeek.valueOf.
        if (model.dayOfWeek != null) {
            str = model.dayOfWeek.name();
        } else {
            str = null;
        }
        if (str != null) {
            values.put(BusinessDayTable.dayOfWeekProperty.g(), str);
        } else {
            values.putNull(BusinessDayTable.dayOfWeekProperty.g());
        }
        if (model.establishmentContainer != null) {
            // The establishment is stored as a single Long in establishmentContainer_id, not as
            // its full row.
            values.put(BusinessDayTable.establishmentContainerIdProperty.g(), (Long)model.establishmentContainer.e("id"));
        } else {
            values.putNull("`establishmentContainer_id`");
        }
    }

    @Override
    public final void a(ContentValues contentValues, Model model) {
        this.bindToInsertValues(contentValues, (BusinessDay)model);
    }

    @Override
    public final void a(Cursor cursor, Model model) {
        this.loadFromCursor(cursor, (BusinessDay)model);
    }

    @Override
    public final void a(Model model, Number number) {
        this.setAutoIncrementId((BusinessDay)model, number);
    }

    @Override
    public final void a(DatabaseStatement statement, Model model, int start) {
        this.bindToStatement(statement, (BusinessDay)model, start);
    }

    @Override
    public final void a(Model model) {
        this.deleteWithHours((BusinessDay)model);
    }

    @Override
    public final void a(Model model, DatabaseWrapper databaseWrapper) {
        this.deleteWithHours((BusinessDay)model, databaseWrapper);
    }

    @Override
    public final boolean e(Model model, DatabaseWrapper databaseWrapper) {
        return this.exists((BusinessDay)model, databaseWrapper);
    }

    @Override
    public final void c(Model model) {
        this.insertWithHours((BusinessDay)model);
    }

    @Override
    public final void c(Model model, DatabaseWrapper databaseWrapper) {
        this.insertWithHours((BusinessDay)model, databaseWrapper);
    }

    /**
     * REPLACE matches the INSERT OR REPLACE statement from c(): a row with a clashing key is
     * replaced rather than rejected.
     */
    @Override
    public final ConflictAction f() {
        return ConflictAction.REPLACE;
    }

    @Override
    public final ConditionGroup e(Model model) {
        return this.getPrimaryCondition((BusinessDay)model);
    }

    public final BusinessDay createModel() {
        return new BusinessDay();
    }

    /**
     * Each business hour is inserted before the day reaches the base class. If an hour's insert
     * throws, the loop stops and the day is not written. A null hours list skips straight to the
     * day.
     */
    public final void insertWithHours(BusinessDay businessDay) {
        if (businessDay.getBusinessHours() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel businessHour : businessDay.getBusinessHours()) {
                businessHour.insert();
            }
        }
        super.c(businessDay);
    }

    /**
     * Same order as insertWithHours, with update called on each hour before the day.
     */
    public final void updateWithHours(BusinessDay businessDay) {
        if (businessDay.getBusinessHours() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel businessHour : businessDay.getBusinessHours()) {
                businessHour.update();
            }
        }
        super.b(businessDay);
    }

    /**
     * Same cascade as the single-argument insertWithHours, but every hour and the day use the one
     * DatabaseWrapper the caller passed.
     */
    public final void insertWithHours(BusinessDay businessDay, DatabaseWrapper databaseWrapper) {
        if (businessDay.getBusinessHours() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel businessHour : businessDay.getBusinessHours()) {
                businessHour.insert(databaseWrapper);
            }
        }
        super.c(businessDay, databaseWrapper);
    }

    /**
     * Same cascade as the single-argument updateWithHours, with every write going through the
     * given DatabaseWrapper.
     */
    public final void updateWithHours(BusinessDay businessDay, DatabaseWrapper databaseWrapper) {
        if (businessDay.getBusinessHours() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel businessHour : businessDay.getBusinessHours()) {
                businessHour.update(databaseWrapper);
            }
        }
        super.b(businessDay, databaseWrapper);
    }

    /**
     * Saves each hour, then the day; a null hours list saves only the day.
     */
    public final void saveWithHours(BusinessDay businessDay) {
        if (businessDay.getBusinessHours() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel businessHour : businessDay.getBusinessHours()) {
                businessHour.save();
            }
        }
        super.d(businessDay);
    }

    /**
     * Deletes every hour, then sets businessHours to null before the day goes to the base class,
     * so the model keeps no references to the deleted hours.
     */
    public final void deleteWithHours(BusinessDay businessDay) {
        if (businessDay.getBusinessHours() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel businessHour : businessDay.getBusinessHours()) {
                businessHour.delete();
            }
        }
        businessDay.businessHours = null;
        super.a(businessDay);
    }

    /**
     * Same steps as the single-argument deleteWithHours, routed through the given DatabaseWrapper.
     */
    public final void deleteWithHours(BusinessDay businessDay, DatabaseWrapper databaseWrapper) {
        if (businessDay.getBusinessHours() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel businessHour : businessDay.getBusinessHours()) {
                businessHour.delete(databaseWrapper);
            }
        }
        businessDay.businessHours = null;
        super.a(businessDay, databaseWrapper);
    }

    /**
     * Saves each hour and then the day, all through the given DatabaseWrapper.
     */
    public final void saveWithHours(BusinessDay businessDay, DatabaseWrapper databaseWrapper) {
        if (businessDay.getBusinessHours() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel businessHour : businessDay.getBusinessHours()) {
                businessHour.save(databaseWrapper);
            }
        }
        super.d(businessDay, databaseWrapper);
    }

    /**
     * id is put first, then the other columns; this is the only path by which id enters
     * ContentValues.
     */
    public final void bindToInsertValues(ContentValues contentValues, BusinessDay model) {
        contentValues.put(BusinessDayTable.idProperty.g(), (Long)model.id);
        this.toContentValues(contentValues, model);
    }

    /**
     * Binds the three placeholders of the c() statement in column order: name at start+1,
     * dayOfWeek at start+2, establishmentContainer_id at start+3. With start 0 the indexes are 1,
     * 2 and 3. id is not bound because the statement leaves it to AUTOINCREMENT, and null fields
     * take the index-only call.
     */
    public final void bindToStatement(DatabaseStatement statement, BusinessDay model, int start) {
        int index = start + 1;
        String dayOfWeekName = null;
        if (model.name != null) {
            statement.a(index, model.name);
        } else {
            statement.a(index);
        }
        if (model.dayOfWeek != null) {
            dayOfWeekName = model.dayOfWeek.name();
        }
        if (dayOfWeekName != null) {
            statement.a(start + 2, dayOfWeekName);
        } else {
            statement.a(start + 2);
        }
        if (model.establishmentContainer != null) {
            statement.a(start + 3, model.establishmentContainer.e("id"));
        } else {
            statement.a(start + 3);
        }
    }

    /**
     * Returns true only when id is positive and the count of rows matching the primary condition
     * is above zero; with id 0 the count query is never run.
     */
    public final boolean exists(BusinessDay model, DatabaseWrapper databaseWrapper) {
        IProperty[] gEmpty = new IProperty[0];
        // A day without an assigned id has not been stored yet.
        return model.id > 0L && new Select(Method.count(gEmpty)).a(BusinessDay.class).a(this.getPrimaryCondition(model)).count(databaseWrapper) > 0L;
    }

    /**
     * Columns are looked up by name, so a cursor that lacks a column is handled like a NULL in it:
     * id falls back to 0, and name and dayOfWeek fall back to null.
     */
    public final void loadFromCursor(Cursor cursor, BusinessDay model) {
        int index = cursor.getColumnIndex("id");
        if (index != -1 && !cursor.isNull(index)) {
            model.id = cursor.getLong(index);
        } else {
            model.id = 0L;
        }
        index = cursor.getColumnIndex("name");
        if (index != -1 && !cursor.isNull(index)) {
            model.name = cursor.getString(index);
        } else {
            model.name = null;
        }
        index = cursor.getColumnIndex("dayOfWeek");
        if (index != -1 && !cursor.isNull(index)) {
            // valueOf throws if the stored text names no constant of the enum.
            model.dayOfWeek = DayOfWeek.valueOf(cursor.getString(index));
        } else {
            model.dayOfWeek = null;
        }
        // Unlike the other columns, a NULL or absent foreign key leaves
        // model.establishmentContainer as it was instead of clearing it.
        index = cursor.getColumnIndex("establishmentContainer_id");
        if (index != -1 && !cursor.isNull(index)) {
            // A fresh container for Establishment is built that holds only the id read from this
            // row.
            com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer establishmentContainer = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<>(Establishment.class);
            establishmentContainer.a("id", Long.valueOf(cursor.getLong(index)));
            model.establishmentContainer = establishmentContainer;
        }
        model.getBusinessHours();
    }

    /**
     * The generated key arrives as any Number and is narrowed with longValue().
     */
    public final void setAutoIncrementId(BusinessDay businessDay, Number number) {
        businessDay.id = number.longValue();
    }

    @Override
    public final String b() {
        return "`BusinessDay`";
    }

    @Override
    public final String c() {
        // Names three columns, matching the three indexes bindToStatement fills; id is left to
        // AUTOINCREMENT.
        return "INSERT OR REPLACE INTO `BusinessDay`(`name`,`dayOfWeek`,`establishmentContainer_id`) VALUES (?,?,?)";
    }

    @Override
    public final String d() {
        // The referenced table name comes from FlowManager when this string is built. NO ACTION on
        // update and delete means changes to an establishment are never cascaded to its days.
        return "CREATE TABLE IF NOT EXISTS `BusinessDay`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT,`dayOfWeek` null,`establishmentContainer_id` INTEGER, FOREIGN KEY(`establishmentContainer_id`) REFERENCES " + FlowManager.getTableName(Establishment.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final Model g() {
        return this.createModel();
    }

    @Override
    public final void d(Model model) {
        this.saveWithHours((BusinessDay)model);
    }

    @Override
    public final void d(Model model, DatabaseWrapper databaseWrapper) {
        this.saveWithHours((BusinessDay)model, databaseWrapper);
    }

    @Override
    public final void b(Model model) {
        this.updateWithHours((BusinessDay)model);
    }

    @Override
    public final void b(Model model, DatabaseWrapper databaseWrapper) {
        this.updateWithHours((BusinessDay)model, databaseWrapper);
    }

}

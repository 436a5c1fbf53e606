/*
 * Reads and writes Rating objects against the `Rating` table directly through their fields. The
 * one-letter overrides cast Model to Rating and delegate to the typed methods. Unlike BusinessDay,
 * id has no AUTOINCREMENT, and the insert statement binds it along with the other seven columns,
 * so the model's own id picks the row. With REPLACE as the conflict action, an existing row with
 * that id is overwritten. The Java field peopleNumber is stored in the peopleAttendance column.
 */
package br.com.callaria.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class RatingModelAdapter
extends ModelAdapter {
    public RatingModelAdapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Matches on id alone, the table's only primary key column.
     */
    public final ConditionGroup getPrimaryCondition(Rating rating) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(RatingProperties.ratingId.eq(rating.id));
        return clause;
    }

    @Override
    public final Class<Rating> a() {
        return Rating.class;
    }

    /**
     * Unlike BusinessDayModelAdapter, id is included here. Every numeric field is always written,
     * and comment becomes an explicit NULL when it is absent.
     */
    public final void toContentValues(ContentValues values, Rating model) {
        values.put(RatingProperties.ratingId.g(), (Long)model.id);
        values.put(RatingProperties.peopleAttendance.g(), (Integer)model.peopleNumber);
        values.put(RatingProperties.attendance.g(), (Integer)model.attendance);
        values.put(RatingProperties.food.g(), (Integer)model.food);
        values.put(RatingProperties.costBenefit.g(), (Integer)model.costBenefit);
        values.put(RatingProperties.location.g(), (Integer)model.location);
        values.put(RatingProperties.price.g(), (Integer)model.price);
        if (model.comment != null) {
            values.put(RatingProperties.comment.g(), model.comment);
        } else {
            values.putNull(RatingProperties.comment.g());
        }
    }

    @Override
    public final void a(ContentValues contentValues, Model model) {
        this.bindToInsertValues(contentValues, (Rating)model);
    }

    @Override
    public final void a(Cursor cursor, Model model) {
        this.loadFromCursor(cursor, (Rating)model);
    }

    @Override
    public final void a(DatabaseStatement statement, Model model, int start) {
        this.bindToStatement(statement, (Rating)model, start);
    }

    @Override
    public final boolean e(Model model, DatabaseWrapper databaseWrapper) {
        return this.exists((Rating)model, databaseWrapper);
    }

    /**
     * REPLACE agrees with the INSERT OR REPLACE statement in c(): a second rating with the same id
     * replaces the stored row.
     */
    @Override
    public final ConflictAction f() {
        return ConflictAction.REPLACE;
    }

    public final Rating createModel() {
        return new Rating();
    }

    public final void bindToInsertValues(ContentValues contentValues, Rating model) {
        this.toContentValues(contentValues, model);
    }

    /**
     * Binds all eight placeholders of c() in column order. With start 0, id is at index 1,
     * peopleNumber at index 2 and comment at index 8.
     */
    public final void bindToStatement(DatabaseStatement statement, Rating model, int start) {
        statement.a(start + 1, model.id);
        statement.a(start + 2, model.peopleNumber);
        statement.a(start + 3, model.attendance);
        statement.a(start + 4, model.food);
        statement.a(start + 5, model.costBenefit);
        statement.a(start + 6, model.location);
        statement.a(start + 7, model.price);
        if (model.comment != null) {
            statement.a(start + 8, model.comment);
        } else {
            statement.a(start + 8);
        }
    }

    /**
     * There is no id > 0 guard here, so a rating with id 0 still runs the count and matches a
     * stored row whose id is 0.
     */
    public final boolean exists(Rating model, DatabaseWrapper databaseWrapper) {
        IProperty[] gEmpty = new IProperty[0];
        return new Select(Method.count(gEmpty)).a(Rating.class).a(this.getPrimaryCondition(model)).count(databaseWrapper) > 0L;
    }

    /**
     * Absent or NULL columns reset fields to defaults, 0 for id and each score and null for
     * comment, so a reused Rating keeps nothing from a previous row.
     */
    public final void loadFromCursor(Cursor cursor, Rating rating) {
        int index = cursor.getColumnIndex("id");
        if (index != -1 && !cursor.isNull(index)) {
            rating.id = cursor.getLong(index);
        } else {
            rating.id = 0L;
        }
        index = cursor.getColumnIndex("peopleAttendance");
        if (index != -1 && !cursor.isNull(index)) {
            rating.peopleNumber = cursor.getInt(index);
        } else {
            rating.peopleNumber = 0;
        }
        index = cursor.getColumnIndex("attendance");
        if (index != -1 && !cursor.isNull(index)) {
            rating.attendance = cursor.getInt(index);
        } else {
            rating.attendance = 0;
        }
        index = cursor.getColumnIndex("food");
        if (index != -1 && !cursor.isNull(index)) {
            rating.food = cursor.getInt(index);
        } else {
            rating.food = 0;
        }
        index = cursor.getColumnIndex("costBenefit");
        if (index != -1 && !cursor.isNull(index)) {
            rating.costBenefit = cursor.getInt(index);
        } else {
            rating.costBenefit = 0;
        }
        index = cursor.getColumnIndex("location");
        if (index != -1 && !cursor.isNull(index)) {
            rating.location = cursor.getInt(index);
        } else {
            rating.location = 0;
        }
        index = cursor.getColumnIndex("price");
        if (index != -1 && !cursor.isNull(index)) {
            rating.price = cursor.getInt(index);
        } else {
            rating.price = 0;
        }
        index = cursor.getColumnIndex("comment");
        if (index != -1 && !cursor.isNull(index)) {
            rating.comment = cursor.getString(index);
        } else {
            rating.comment = null;
        }
    }

    @Override
    public final String b() {
        return "`Rating`";
    }

    @Override
    public final String c() {
        // Lists id first and the columns in the same order bindToStatement uses.
        return "INSERT OR REPLACE INTO `Rating`(`id`,`peopleAttendance`,`attendance`,`food`,`costBenefit`,`location`,`price`,`comment`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String d() {
        // id is declared as a plain INTEGER with PRIMARY KEY(`id`), without AUTOINCREMENT, and the
        // table declares no foreign keys.
        return "CREATE TABLE IF NOT EXISTS `Rating`(`id` INTEGER,`peopleAttendance` INTEGER,`attendance` INTEGER,`food` INTEGER,`costBenefit` INTEGER,`location` INTEGER,`price` INTEGER,`comment` TEXT, PRIMARY KEY(`id`));";
    }

    @Override
    public final ConditionGroup e(Model model) {
        return this.getPrimaryCondition((Rating)model);
    }

    @Override
    public final Model g() {
        return this.createModel();
    }

}

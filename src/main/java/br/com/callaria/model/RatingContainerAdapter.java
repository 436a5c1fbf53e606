/*
 * Maps Rating data held in a DBFlow ModelContainer to and from the `Rating` table, addressing each
 * value by a string key rather than through Rating fields. The one-letter overrides cast Model to
 * ModelContainer and delegate to the typed methods. Container keys match column names except in
 * one place: the `peopleAttendance` column travels under the key "peopleNumber", in both
 * toContentValues and loadFromCursor. toModelQuery builds a ForeignKeyContainer that carries only
 * a Rating's id.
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

public final class RatingContainerAdapter
extends ModelContainerAdapter {
    public RatingContainerAdapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Column names mapped to the Java types of their values
        this.a.put("id", Long.TYPE);
        this.a.put("peopleAttendance", Integer.TYPE);
        this.a.put("attendance", Integer.TYPE);
        this.a.put("food", Integer.TYPE);
        this.a.put("costBenefit", Integer.TYPE);
        this.a.put("location", Integer.TYPE);
        this.a.put("price", Integer.TYPE);
        this.a.put("comment", String.class);
    }

    /**
     * Matches the row whose id equals the container's "id" value.
     */
    public final ConditionGroup getPrimaryCondition(ModelContainer<Rating, ?> query) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(RatingProperties.ratingId.eq(query.e("id")));
        return clause;
    }

    /**
     * Only the id is copied, under the ratingId property; no other Rating field goes into the
     * container.
     */
    public final com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<Rating> toModelQuery(Rating rating) {
        com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer modelQueriable = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<>(Rating.class);
        modelQueriable.a(RatingProperties.ratingId, (Long)rating.id);
        return modelQueriable;
    }

    @Override
    public final ForeignKeyContainer toForeignKeyContainer(Model model) {
        return this.toModelQuery((Rating)model);
    }

    @Override
    public final Class<Rating> a() {
        return Rating.class;
    }

    /**
     * Each numeric value is cast to its boxed type and put directly, and only comment gets an
     * explicit NULL branch. The "peopleNumber" key feeds the peopleAttendance column.
     */
    public final void toContentValues(ContentValues values, ModelContainer<Rating, ?> query) {
        values.put(RatingProperties.ratingId.g(), (Long)query.e("id"));
        values.put(RatingProperties.peopleAttendance.g(), (Integer)query.c("peopleNumber"));
        values.put(RatingProperties.attendance.g(), (Integer)query.c("attendance"));
        values.put(RatingProperties.food.g(), (Integer)query.c("food"));
        values.put(RatingProperties.costBenefit.g(), (Integer)query.c("costBenefit"));
        values.put(RatingProperties.location.g(), (Integer)query.c("location"));
        values.put(RatingProperties.price.g(), (Integer)query.c("price"));
        String comment = query.g("comment");
        if (comment != null) {
            values.put(RatingProperties.comment.g(), comment);
        } else {
            values.putNull(RatingProperties.comment.g());
        }
    }

    @Override
    public final void a(ContentValues values, Model model) {
        this.bindToInsertValues(values, (ModelContainer)model);
    }

    @Override
    public final void a(Cursor cursor, Model model) {
        this.loadFromCursor(cursor, (ModelContainer)model);
    }

    @Override
    public final void a(DatabaseStatement statement, Model model, int start) {
        this.bindToStatement(statement, (ModelContainer)model, start);
    }

    /**
     * As in RatingModelAdapter, the id is not checked before the count query, so any id value is
     * looked up.
     */
    public final boolean exists(ModelContainer<Rating, ?> query, DatabaseWrapper databaseWrapper) {
        IProperty[] conditionArray = new IProperty[0];
        return new Select(Method.count(conditionArray)).a(Rating.class).a(this.getPrimaryCondition(query)).count(databaseWrapper) > 0L;
    }

    /**
     * Binds eight values, id first at start+1 and comment last at start+8, in the same order as
     * RatingModelAdapter.bindToStatement; with start 0 the indexes run from 1 to 8. Only comment
     * has a null branch.
     */
    public final void bindToStatement(DatabaseStatement statement, ModelContainer<Rating, ?> query, int start) {
        statement.a(start + 1, query.e("id"));
        statement.a(start + 2, query.c("peopleNumber"));
        statement.a(start + 3, query.c("attendance"));
        statement.a(start + 4, query.c("food"));
        statement.a(start + 5, query.c("costBenefit"));
        statement.a(start + 6, query.c("location"));
        statement.a(start + 7, query.c("price"));
        String comment = query.g("comment");
        if (comment != null) {
            statement.a(start + 8, comment);
        } else {
            statement.a(start + 8);
        }
    }

    public final void bindToInsertValues(ContentValues contentValues, ModelContainer<Rating, ?> query) {
        this.toContentValues(contentValues, query);
    }

    /**
     * A NULL or absent column takes the b(key) branch, and no default value is stored, whereas
     * RatingModelAdapter writes 0 or null in that case.
     */
    public final void loadFromCursor(Cursor cursor, ModelContainer<Rating, ?> query) {
        int index = cursor.getColumnIndex("id");
        if (index != -1 && !cursor.isNull(index)) {
            query.a("id", (Long)cursor.getLong(index));
        } else {
            query.b("id");
        }
        // The peopleAttendance column is read into the "peopleNumber" key, the reverse of the
        // renaming that toContentValues applies.
        index = cursor.getColumnIndex("peopleAttendance");
        if (index != -1 && !cursor.isNull(index)) {
            query.a("peopleNumber", (Integer)cursor.getInt(index));
        } else {
            query.b("peopleNumber");
        }
        index = cursor.getColumnIndex("attendance");
        if (index != -1 && !cursor.isNull(index)) {
            query.a("attendance", (Integer)cursor.getInt(index));
        } else {
            query.b("attendance");
        }
        index = cursor.getColumnIndex("food");
        if (index != -1 && !cursor.isNull(index)) {
            query.a("food", (Integer)cursor.getInt(index));
        } else {
            query.b("food");
        }
        index = cursor.getColumnIndex("costBenefit");
        if (index != -1 && !cursor.isNull(index)) {
            query.a("costBenefit", (Integer)cursor.getInt(index));
        } else {
            query.b("costBenefit");
        }
        index = cursor.getColumnIndex("location");
        if (index != -1 && !cursor.isNull(index)) {
            query.a("location", (Integer)cursor.getInt(index));
        } else {
            query.b("location");
        }
        index = cursor.getColumnIndex("price");
        if (index != -1 && !cursor.isNull(index)) {
            query.a("price", (Integer)cursor.getInt(index));
        } else {
            query.b("price");
        }
        index = cursor.getColumnIndex("comment");
        if (index != -1 && !cursor.isNull(index)) {
            query.a("comment", cursor.getString(index));
        } else {
            query.b("comment");
        }
    }

    @Override
    public final String b() {
        return "`Rating`";
    }

    @Override
    public final boolean e(Model model, DatabaseWrapper databaseWrapper) {
        return this.exists((ModelContainer)model, databaseWrapper);
    }

    @Override
    public final ConditionGroup e(Model model) {
        return this.getPrimaryCondition((ModelContainer)model);
    }

}

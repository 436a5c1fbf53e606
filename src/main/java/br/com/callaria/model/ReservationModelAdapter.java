/*
 * Maps Reservation objects directly to and from the Reservation table. loadFromCursor fills a
 * model created by createModel, bindToStatement feeds the ten placeholders of the insert SQL
 * returned by c, and bindToContentValues produces values keyed by column name. d supplies the
 * CREATE TABLE statement with a primary key on id and three foreign keys, and f declares REPLACE
 * so a row with an existing id is overwritten. The Date converter fetched in the constructor turns
 * beginDate into the long stored in reservationDate and back, and the Model-typed overrides only
 * cast and delegate.
 */
package br.com.callaria.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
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

/**
 * Description: Binds {@link Reservation} models to and from the Reservation table.
 */
public final class ReservationModelAdapter extends ModelAdapter {

    /**
     * Fetched once from the holder and cast; a registered converter of another type makes the cast
     * throw ClassCastException.
     */
    private final DateConverter dateConverter;

    public ReservationModelAdapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);

        dateConverter = (DateConverter) databaseHolder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<Reservation> a() {
        return Reservation.class;
    }

    @Override
    public final String b() {
        return "`Reservation`";
    }

    public final Reservation createModel() {
        return new Reservation();
    }

    /**
     * An absent or NULL scalar column resets its field to a default: 0 for id, qntAttendees,
     * status and averageRatings, and null for code, obsCancelation and beginDate.
     */
    public final void loadFromCursor(Cursor cursor, Reservation model) {
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.id = cursor.getLong(index_id);
        } else {
            model.id = (long) 0;
        }
        // The three reference columns have no else branch, so when a column is absent or NULL the
        // field keeps whatever value the model already had. When present, the field gets a new
        // ForeignKeyContainer holding only the referenced id.
        int index_ratingContainer = cursor.getColumnIndex("ratingContainer_id");
        if (index_ratingContainer != -1 && !cursor.isNull(index_ratingContainer)) {
            model.ratingContainer = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer(Rating.class);
            ((com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer) model.ratingContainer).a("id", Long.valueOf(cursor.getLong(index_ratingContainer)));
        }
        int index_establishmentContainer = cursor.getColumnIndex("establishmentContainer_id");
        if (index_establishmentContainer != -1 && !cursor.isNull(index_establishmentContainer)) {
            model.establishmentContainer = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer(Establishment.class);
            ((com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer) model.establishmentContainer).a("id", Long.valueOf(cursor.getLong(index_establishmentContainer)));
        }
        int index_userContainer = cursor.getColumnIndex("userContainer_id");
        if (index_userContainer != -1 && !cursor.isNull(index_userContainer)) {
            model.userContainer = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer(User.class);
            ((com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer) model.userContainer).a("id", Long.valueOf(cursor.getLong(index_userContainer)));
        }
        int index_reservationCode = cursor.getColumnIndex("reservationCode");
        if (index_reservationCode != -1 && !cursor.isNull(index_reservationCode)) {
            model.code = cursor.getString(index_reservationCode);
        } else {
            model.code = null;
        }
        int index_obsCancelation = cursor.getColumnIndex("obsCancelation");
        if (index_obsCancelation != -1 && !cursor.isNull(index_obsCancelation)) {
            model.obsCancelation = cursor.getString(index_obsCancelation);
        } else {
            model.obsCancelation = null;
        }
        int index_reservationDate = cursor.getColumnIndex("reservationDate");
        if (index_reservationDate != -1 && !cursor.isNull(index_reservationDate)) {
            // reservationDate is stored as a long and turned back into a Date through
            // dateConverter.getModelValue.
            model.beginDate = dateConverter.getModelValue(Long.valueOf(cursor.getLong(index_reservationDate)));
        } else {
            model.beginDate = null;
        }
        int index_qtdAttendee = cursor.getColumnIndex("qtdAttendee");
        if (index_qtdAttendee != -1 && !cursor.isNull(index_qtdAttendee)) {
            model.qntAttendees = cursor.getInt(index_qtdAttendee);
        } else {
            model.qntAttendees = 0;
        }
        int index_status = cursor.getColumnIndex("status");
        if (index_status != -1 && !cursor.isNull(index_status)) {
            model.status = cursor.getInt(index_status);
        } else {
            model.status = 0;
        }
        int index_averageRatings = cursor.getColumnIndex("averageRatings");
        if (index_averageRatings != -1 && !cursor.isNull(index_averageRatings)) {
            model.averageRatings = cursor.getDouble(index_averageRatings);
        } else {
            model.averageRatings = (double) 0;
        }
    }

    /**
     * Positions follow the column list of the INSERT in c. With start 0, id binds to 1, the three
     * reference ids to 2 through 4, reservationCode to 5, obsCancelation to 6, reservationDate to
     * 7, qtdAttendee to 8, status to 9 and averageRatings to 10. Reordering columns in c needs the
     * same change here and in ReservationContainerAdapter.bindToStatement.
     */
    public final void bindToStatement(DatabaseStatement sqLiteStatement, Reservation model, int start) {
        sqLiteStatement.a(start + 1, model.id);
        // A held reference writes only its id key; a null field binds NULL through the
        // one-argument call.
        if (model.ratingContainer != null) {
            sqLiteStatement.a(start + 2, model.ratingContainer.e("id"));
        } else {
            sqLiteStatement.a(start + 2);
        }
        if (model.establishmentContainer != null) {
            sqLiteStatement.a(start + 3, model.establishmentContainer.e("id"));
        } else {
            sqLiteStatement.a(start + 3);
        }
        if (model.userContainer != null) {
            sqLiteStatement.a(start + 4, model.userContainer.e("id"));
        } else {
            sqLiteStatement.a(start + 4);
        }
        if (model.code != null) {
            sqLiteStatement.a(start + 5, model.code);
        } else {
            sqLiteStatement.a(start + 5);
        }
        if (model.obsCancelation != null) {
            sqLiteStatement.a(start + 6, model.obsCancelation);
        } else {
            sqLiteStatement.a(start + 6);
        }
        // The converter is only called for a non-null date, so a null beginDate binds NULL without
        // touching dateConverter.
        Long __converter_beginDate = null;
        if (model.beginDate != null) {
            __converter_beginDate = dateConverter.getDBValue(model.beginDate);
        }
        if (__converter_beginDate != null) {
            sqLiteStatement.a(start + 7, __converter_beginDate.longValue());
        } else {
            sqLiteStatement.a(start + 7);
        }
        // Primitive fields have no null case and are bound directly.
        sqLiteStatement.a(start + 8, model.qntAttendees);
        sqLiteStatement.a(start + 9, model.status);
        sqLiteStatement.a(start + 10, model.averageRatings);
    }

    /**
     * Writes the same values as bindToStatement, keyed by column name. Null fields become explicit
     * NULL entries, so every one of the ten columns appears in the ContentValues.
     */
    public final void bindToContentValues(ContentValues contentValues, Reservation model) {
        contentValues.put(ReservationTable.ID.g(), Long.valueOf(model.id));
        if (model.ratingContainer != null) {
            contentValues.put(ReservationTable.ratingContainerId.g(), Long.valueOf(model.ratingContainer.e("id")));
        } else {
            contentValues.putNull("`ratingContainer_id`");
        }
        if (model.establishmentContainer != null) {
            contentValues.put(ReservationTable.establishmentContainerId.g(), Long.valueOf(model.establishmentContainer.e("id")));
        } else {
            contentValues.putNull("`establishmentContainer_id`");
        }
        if (model.userContainer != null) {
            contentValues.put(ReservationTable.userContainerId.g(), Long.valueOf(model.userContainer.e("id")));
        } else {
            contentValues.putNull("`userContainer_id`");
        }
        if (model.code != null) {
            contentValues.put(ReservationTable.reservationCode.g(), model.code);
        } else {
            contentValues.putNull(ReservationTable.reservationCode.g());
        }
        if (model.obsCancelation != null) {
            contentValues.put(ReservationTable.obsCancelation.g(), model.obsCancelation);
        } else {
            contentValues.putNull(ReservationTable.obsCancelation.g());
        }
        Long __converter_beginDate = null;
        if (model.beginDate != null) {
            __converter_beginDate = dateConverter.getDBValue(model.beginDate);
        }
        if (__converter_beginDate != null) {
            contentValues.put(ReservationTable.reservationDate.g(), __converter_beginDate);
        } else {
            contentValues.putNull(ReservationTable.reservationDate.g());
        }
        contentValues.put(ReservationTable.qtdAttendee.g(), Integer.valueOf(model.qntAttendees));
        contentValues.put(ReservationTable.status.g(), Integer.valueOf(model.status));
        contentValues.put(ReservationTable.averageRatings.g(), Double.valueOf(model.averageRatings));
    }

    public final void fillContentValues(ContentValues contentValues, Reservation model) {
        bindToContentValues(contentValues, model);
    }

    /**
     * Counts rows whose id equals model.id and returns true when the count is above zero. A model
     * whose id was loaded as the default 0 is looked up as id 0.
     */
    public final boolean existsInDatabase(Reservation model, DatabaseWrapper databaseWrapper) {
        return new Select(Method.count(new IProperty[0]))
         .a(Reservation.class).a(buildIdCondition(model)).count(databaseWrapper) > 0;
    }

    /**
     * The condition uses only id, the primary key declared in d.
     */
    public final ConditionGroup buildIdCondition(Reservation model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(ReservationTable.ID.eq(model.id));
        return clause;
    }

    /**
     * Uses OR REPLACE, so saving a model whose id already exists overwrites that row rather than
     * failing. The ten placeholders are filled by bindToStatement in this column order.
     */
    @Override
    public final String c() {
        return "INSERT OR REPLACE INTO `Reservation`(`id`,`ratingContainer_id`,`establishmentContainer_id`,`userContainer_id`,`reservationCode`,`obsCancelation`,`reservationDate`,`qtdAttendee`,`status`,`averageRatings`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Referenced table names are looked up through FlowManager each time the SQL is built. The
     * reference columns are plain INTEGER with no NOT NULL, which is why the bind methods can
     * store NULL in them.
     */
    @Override
    public final String d() {
        return "CREATE TABLE IF NOT EXISTS `Reservation`(`id` INTEGER,`ratingContainer_id` INTEGER,`establishmentContainer_id` INTEGER,`userContainer_id` INTEGER,`reservationCode` TEXT,`obsCancelation` TEXT,`reservationDate` INTEGER,`qtdAttendee` INTEGER,`status` INTEGER,`averageRatings` REAL, PRIMARY KEY(`id`), FOREIGN KEY(`ratingContainer_id`) REFERENCES "
         + FlowManager.getTableName(Rating.class) +
         "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`establishmentContainer_id`) REFERENCES "
         + FlowManager.getTableName(Establishment.class) +
         "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`userContainer_id`) REFERENCES "
         + FlowManager.getTableName(User.class) +
         "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public ConditionGroup e(Model model) {
        return buildIdCondition(((Reservation) model));
    }

    @Override
    public boolean e(Model model, DatabaseWrapper databaseWrapper) {
        return existsInDatabase(((Reservation) model), databaseWrapper);
    }

    /**
     * REPLACE matches the OR REPLACE in the insert SQL of c.
     */
    @Override
    public final ConflictAction f() {
        return ConflictAction.REPLACE;
    }

    /**
     * Returns a fresh Reservation, which loadFromCursor then fills.
     */
    @Override
    public Model g() {
        return createModel();
    }

    /**
     * These overrides cast the generic Model to Reservation and delegate; any other Model type
     * throws ClassCastException.
     */
    @Override
    public void a(ContentValues contentValues, Model model) {
        fillContentValues(contentValues, ((Reservation) model));
    }

    @Override
    public void a(Cursor cursor, Model model) {
        loadFromCursor(cursor, ((Reservation) model));
    }

    @Override
    public void a(DatabaseStatement sqLiteStatement, Model model, int start) {
        bindToStatement(sqLiteStatement, ((Reservation) model), start);
    }
}

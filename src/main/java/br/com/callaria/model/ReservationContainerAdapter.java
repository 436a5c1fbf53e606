/*
 * Maps Reservation rows to and from a ModelContainer, a keyed value holder, instead of a
 * Reservation object. loadFromCursor reads each column into the container under a key.
 * bindToStatement writes the same keys back in the column order of the insert statement, and
 * bindToContentValues writes them as named column values. The overridden a and e methods only cast
 * the generic Model and delegate to these. The three reference columns are carried as nested
 * ForeignKeyContainer objects holding just the referenced id, and one Date converter fetched in
 * the constructor serves both reading and writing.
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

/**
 * Description: Binds model containers of {@link Reservation} to and from the Reservation table.
 */
public final class ReservationContainerAdapter extends ModelContainerAdapter {

    /**
     * Converts between Date values and the long stored in the reservationDate column. It is taken
     * from the database holder's converter for Date and cast, so a registered converter of any
     * other type makes construction throw ClassCastException.
     */
    private final DateConverter dateConverter;

    public ReservationContainerAdapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);

        // Registers each column name with its Java type in the inherited map a, with the three
        // references registered as ForeignKeyContainer. These keys follow the column names, while
        // loadFromCursor and the bind methods use code, beginDate and qntAttendees for three of
        // the values.
        a.put("id", long.class);
        a.put("ratingContainer", com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer.class);
        a.put("establishmentContainer", com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer.class);
        a.put("userContainer", com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer.class);
        a.put("reservationCode", String.class);
        a.put("obsCancelation", String.class);
        a.put("reservationDate", Date.class);
        a.put("qtdAttendee", int.class);
        a.put("status", int.class);
        a.put("averageRatings", double.class);

        dateConverter = (DateConverter) databaseHolder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<Reservation> a() {
        return Reservation.class;
    }

    /**
     * Builds the condition id equals the value held under the id key; existsInDatabase and the
     * e(Model) override both go through here.
     */
    public final ConditionGroup buildIdConditionFromContainer(ModelContainer<Reservation, ?> __container) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(ReservationTable.ID.eq(__container.e("id")));
        return clause;
    }

    /**
     * Wraps only the model's id in a ForeignKeyContainer for Reservation, which is all a reference
     * to a reservation row carries; no other field is copied.
     */
    public final com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<Reservation> toContainer(Reservation model) {
        com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer container = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer(Reservation.class);
        container.a(ReservationTable.ID, Long.valueOf(model.id));
        return container;
    }

    /**
     * For each column, getColumnIndex returns -1 when the cursor does not select it. That case and
     * an SQL NULL both take the else branch, which passes the key to b instead of storing a value.
     */
    public final void loadFromCursor(Cursor cursor, ModelContainer<Reservation, ?> container) {
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            container.a("id", Long.valueOf(cursor.getLong(index_id)));
        } else {
            container.b("id");
        }
        // ratingContainer_id is read as a long and wrapped in a new ForeignKeyContainer for Rating
        // that holds only that id, stored under ratingContainer. For example, a value of 7 gives a
        // nested container with id 7, not a loaded Rating row.
        int index_ratingContainer = cursor.getColumnIndex("ratingContainer_id");
        if (index_ratingContainer != -1 && !cursor.isNull(index_ratingContainer)) {
            com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer ratingContainer = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer(Rating.class);
            ratingContainer.a("id", Long.valueOf(cursor.getLong(index_ratingContainer)));
            container.a("ratingContainer", ratingContainer);
        } else {
            container.b("ratingContainer");
        }
        int index_establishmentContainer = cursor.getColumnIndex("establishmentContainer_id");
        if (index_establishmentContainer != -1 && !cursor.isNull(index_establishmentContainer)) {
            com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer establishmentContainer = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer(Establishment.class);
            establishmentContainer.a("id", Long.valueOf(cursor.getLong(index_establishmentContainer)));
            container.a("establishmentContainer", establishmentContainer);
        } else {
            container.b("establishmentContainer");
        }
        int index_userContainer = cursor.getColumnIndex("userContainer_id");
        if (index_userContainer != -1 && !cursor.isNull(index_userContainer)) {
            com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer userContainer = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer(User.class);
            userContainer.a("id", Long.valueOf(cursor.getLong(index_userContainer)));
            container.a("userContainer", userContainer);
        } else {
            container.b("userContainer");
        }
        // reservationCode is stored under the key code, reservationDate under beginDate and
        // qtdAttendee under qntAttendees. The bind methods read these same keys, so renaming one
        // side alone breaks the round trip.
        int index_reservationCode = cursor.getColumnIndex("reservationCode");
        if (index_reservationCode != -1 && !cursor.isNull(index_reservationCode)) {
            container.a("code", cursor.getString(index_reservationCode));
        } else {
            container.b("code");
        }
        int index_obsCancelation = cursor.getColumnIndex("obsCancelation");
        if (index_obsCancelation != -1 && !cursor.isNull(index_obsCancelation)) {
            container.a("obsCancelation", cursor.getString(index_obsCancelation));
        } else {
            container.b("obsCancelation");
        }
        int index_reservationDate = cursor.getColumnIndex("reservationDate");
        // The stored long goes through dateConverter.getModelValue to become the Date kept under
        // beginDate.
        if (index_reservationDate != -1 && !cursor.isNull(index_reservationDate)) {
            container.a("beginDate", dateConverter.getModelValue(Long.valueOf(cursor.getLong(index_reservationDate))));
        } else {
            container.b("beginDate");
        }
        int index_qtdAttendee = cursor.getColumnIndex("qtdAttendee");
        if (index_qtdAttendee != -1 && !cursor.isNull(index_qtdAttendee)) {
            container.a("qntAttendees", Integer.valueOf(cursor.getInt(index_qtdAttendee)));
        } else {
            container.b("qntAttendees");
        }
        int index_status = cursor.getColumnIndex("status");
        if (index_status != -1 && !cursor.isNull(index_status)) {
            container.a("status", Integer.valueOf(cursor.getInt(index_status)));
        } else {
            container.b("status");
        }
        int index_averageRatings = cursor.getColumnIndex("averageRatings");
        if (index_averageRatings != -1 && !cursor.isNull(index_averageRatings)) {
            container.a("averageRatings", Double.valueOf(cursor.getDouble(index_averageRatings)));
        } else {
            container.b("averageRatings");
        }
    }

    /**
     * Positions match ReservationModelAdapter.bindToStatement and the column order of its insert
     * statement. The nested lookup yields a container for the referenced class, or null when none
     * is held, which binds NULL.
     */
    public final void bindToStatement(DatabaseStatement sqLiteStatement, ModelContainer<Reservation, ?> container, int start) {
        // With start 0, id binds to index 1 and averageRatings to index 10; start shifts all ten
        // positions together.
        sqLiteStatement.a(start + 1, container.e("id"));
        // Only the referenced row's id is written, taken from the id key of the nested container.
        ModelContainer _ratingContainer = container.a(container.a("ratingContainer"), Rating.class);
        if (_ratingContainer != null) {
            sqLiteStatement.a(start + 2, _ratingContainer.e("id"));
        } else {
            sqLiteStatement.a(start + 2);
        }
        ModelContainer _establishmentContainer = container.a(container.a("establishmentContainer"), Establishment.class);
        if (_establishmentContainer != null) {
            sqLiteStatement.a(start + 3, _establishmentContainer.e("id"));
        } else {
            sqLiteStatement.a(start + 3);
        }
        ModelContainer _userContainer = container.a(container.a("userContainer"), User.class);
        if (_userContainer != null) {
            sqLiteStatement.a(start + 4, _userContainer.e("id"));
        } else {
            sqLiteStatement.a(start + 4);
        }
        // A null string takes the one-argument call, the same NULL binding used for absent
        // references.
        String _code = container.g("code");
        if (_code != null) {
            sqLiteStatement.a(start + 5, _code);
        } else {
            sqLiteStatement.a(start + 5);
        }
        String _obsCancelation = container.g("obsCancelation");
        if (_obsCancelation != null) {
            sqLiteStatement.a(start + 6, _obsCancelation);
        } else {
            sqLiteStatement.a(start + 6);
        }
        Date _beginDate = (Date) container.a("beginDate");
        // Unlike ReservationModelAdapter, the converter is called even when _beginDate is null. It must
        // accept null and return null for the column to be bound as NULL.
        Long __converter_beginDate = dateConverter.getDBValue(_beginDate);
        if (__converter_beginDate != null) {
            sqLiteStatement.a(start + 7, __converter_beginDate.longValue());
        } else {
            sqLiteStatement.a(start + 7);
        }
        // The last three values come from c and h with no null branch, unlike the columns above.
        sqLiteStatement.a(start + 8, container.c("qntAttendees"));
        sqLiteStatement.a(start + 9, container.c("status"));
        sqLiteStatement.a(start + 10, container.h("averageRatings"));
    }

    /**
     * Writes the same ten values as bindToStatement, keyed by column name instead of position.
     * Absent references and strings are written as explicit NULL entries, so each of the ten
     * columns still gets an entry.
     */
    public final void bindToContentValues(ContentValues contentValues, ModelContainer<Reservation, ?> container) {
        contentValues.put(ReservationTable.ID.g(), Long.valueOf(container.e("id")));
        ModelContainer _ratingContainer = container.a(container.a("ratingContainer"), Rating.class);
        if (_ratingContainer != null) {
            contentValues.put(ReservationTable.ratingContainerId.g(), Long.valueOf(_ratingContainer.e("id")));
        } else {
            contentValues.putNull("`ratingContainer_id`");
        }
        ModelContainer _establishmentContainer = container.a(container.a("establishmentContainer"), Establishment.class);
        if (_establishmentContainer != null) {
            contentValues.put(ReservationTable.establishmentContainerId.g(), Long.valueOf(_establishmentContainer.e("id")));
        } else {
            contentValues.putNull("`establishmentContainer_id`");
        }
        ModelContainer _userContainer = container.a(container.a("userContainer"), User.class);
        if (_userContainer != null) {
            contentValues.put(ReservationTable.userContainerId.g(), Long.valueOf(_userContainer.e("id")));
        } else {
            contentValues.putNull("`userContainer_id`");
        }
        String _code = container.g("code");
        if (_code != null) {
            contentValues.put(ReservationTable.reservationCode.g(), _code);
        } else {
            contentValues.putNull(ReservationTable.reservationCode.g());
        }
        String _obsCancelation = container.g("obsCancelation");
        if (_obsCancelation != null) {
            contentValues.put(ReservationTable.obsCancelation.g(), _obsCancelation);
        } else {
            contentValues.putNull(ReservationTable.obsCancelation.g());
        }
        Date _beginDate = (Date) container.a("beginDate");
        // The same unguarded conversion as in bindToStatement applies here, so a null Date reaches
        // the converter too.
        Long __converter_beginDate = dateConverter.getDBValue(_beginDate);
        if (__converter_beginDate != null) {
            contentValues.put(ReservationTable.reservationDate.g(), __converter_beginDate);
        } else {
            contentValues.putNull(ReservationTable.reservationDate.g());
        }
        contentValues.put(ReservationTable.qtdAttendee.g(), Integer.valueOf(container.c("qntAttendees")));
        contentValues.put(ReservationTable.status.g(), Integer.valueOf(container.c("status")));
        contentValues.put(ReservationTable.averageRatings.g(), Double.valueOf(container.h("averageRatings")));
    }

    /**
     * Delegates unchanged to bindToContentValues; the a(ContentValues, Model) override reaches it
     * through here.
     */
    public final void fillContentValues(ContentValues contentValues, ModelContainer<Reservation, ?> container) {
        bindToContentValues(contentValues, container);
    }

    /**
     * Runs a count query filtered by the id condition and reports whether at least one row
     * matched. A held id of 0 still queries for id 0.
     */
    public final boolean existsInDatabase(ModelContainer<Reservation, ?> container, DatabaseWrapper databaseWrapper) {
        return new Select(Method.count(new IProperty[0]))
         .a(Reservation.class).a(buildIdConditionFromContainer(container)).count(databaseWrapper) > 0;
    }

    @Override
    public final String b() {
        return "`Reservation`";
    }

    /**
     * This and the following overrides cast the incoming Model to a ModelContainer of Reservation,
     * so passing any other Model type throws ClassCastException.
     */
    @Override
    public ConditionGroup e(Model model) {
        return buildIdConditionFromContainer(((ModelContainer<Reservation, ?>) model));
    }

    /**
     * Unlike the other overrides, this one casts to Reservation itself and builds the container
     * from the model's id.
     */
    @Override
    public ForeignKeyContainer toForeignKeyContainer(Model model) {
        return toContainer(((Reservation) model));
    }

    @Override
    public boolean e(Model model, DatabaseWrapper databaseWrapper) {
        return existsInDatabase(((ModelContainer<Reservation, ?>) model), databaseWrapper);
    }

    @Override
    public void a(DatabaseStatement sqLiteStatement, Model model, int start) {
        bindToStatement(sqLiteStatement, ((ModelContainer<Reservation, ?>) model), start);
    }

    @Override
    public void a(ContentValues contentValues, Model model) {
        fillContentValues(contentValues, ((ModelContainer<Reservation, ?>) model));
    }

    @Override
    public void a(Cursor cursor, Model model) {
        loadFromCursor(cursor, ((ModelContainer<Reservation, ?>) model));
    }
}

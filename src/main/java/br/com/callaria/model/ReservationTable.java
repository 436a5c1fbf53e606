/*
 * Declares DBFlow column properties for the Reservation table, each bound to Reservation.class
 * under its literal SQL column name. The static initializer builds every property once. Queries
 * then use them to build typed conditions, as User.getReservations does with
 * userContainerId.eq(id).
 */
package br.com.callaria.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

public final class ReservationTable {
    public static final PropertyConverter allColumns;
    public static final DoubleProperty averageRatings;
    public static final IntProperty qtdAttendee;
    public static final LongProperty ratingContainerId;
    public static final LongProperty ID;

    public static final LongProperty establishmentContainerId;
    public static final Property<String> obsCancelation;
    public static final IntProperty status;
    public static final LongProperty userContainerId;
    public static final Property<String> reservationCode;
    public static final Property<Date> reservationDate;

    static {
        allColumns = new PropertyConverter() {
        };
        // These strings are placed into generated SQL exactly as written, so each one must equal
        // the column name in the Reservation table's schema.
        ID = new LongProperty(Reservation.class, "id");
        // The three container columns use the "<field>_id" form and hold the id of the linked
        // establishment, user and rating rows.
        establishmentContainerId = new LongProperty(Reservation.class, "establishmentContainer_id");
        // User.getReservations filters on this column, so it is what links a reservation to its
        // user.
        userContainerId = new LongProperty(Reservation.class, "userContainer_id");
        ratingContainerId = new LongProperty(Reservation.class, "ratingContainer_id");
        reservationCode = new Property<>(Reservation.class, "reservationCode");
        reservationDate = new Property<>(Reservation.class, "reservationDate");
        qtdAttendee = new IntProperty(Reservation.class, "qtdAttendee");
        averageRatings = new DoubleProperty(Reservation.class, "averageRatings");
        obsCancelation = new Property<>(Reservation.class, "obsCancelation");
        status = new IntProperty(Reservation.class, "status");
    }
}

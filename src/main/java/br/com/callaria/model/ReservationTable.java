package br.com.callaria.model;

import java.util.Date;

/**
 * Column handles used to build queries on the Reservation table. Each string is the column name
 * matched in SQL, so it must equal the stored column name exactly.
 */
public final class ReservationTable {
    public static final com.raizlabs.android.dbflow.d.a_2.a_3 allColumns;
    public static final com.raizlabs.android.dbflow.e.a.a.b_2 averageRatings;
    public static final com.raizlabs.android.dbflow.e.a.a.d_2 qtdAttendee;
    public static final com.raizlabs.android.dbflow.e.a.a.e_2 ratingContainerId;
    public static final com.raizlabs.android.dbflow.e.a.a.e_2 ID;

    public static final com.raizlabs.android.dbflow.e.a.a.e_2 establishmentContainerId;
    public static final com.raizlabs.android.dbflow.e.a.a.f<String> obsCancelation;
    public static final com.raizlabs.android.dbflow.e.a.a.d_2 status;
    public static final com.raizlabs.android.dbflow.e.a.a.e_2 userContainerId;
    public static final com.raizlabs.android.dbflow.e.a.a.f<String> reservationCode;
    public static final com.raizlabs.android.dbflow.e.a.a.f<Date> reservationDate;

    static {
        allColumns = new com.raizlabs.android.dbflow.d.a_2.a_3() {
        };
        // The id column of Reservation, distinct from userContainer_id, which links a reservation
        // to its User.
        ID = new com.raizlabs.android.dbflow.e.a.a.e_2(Reservation.class, "id");
        // User.getReservations filters on this column by the user's id. Renaming the string
        // changes which reservations a user loads.
        establishmentContainerId = new com.raizlabs.android.dbflow.e.a.a.e_2(Reservation.class, "establishmentContainer_id");
        userContainerId = new com.raizlabs.android.dbflow.e.a.a.e_2(Reservation.class, "userContainer_id");
        ratingContainerId = new com.raizlabs.android.dbflow.e.a.a.e_2(Reservation.class, "ratingContainer_id");
        reservationCode = new com.raizlabs.android.dbflow.e.a.a.f<>(Reservation.class, "reservationCode");
        reservationDate = new com.raizlabs.android.dbflow.e.a.a.f<>(Reservation.class, "reservationDate");
        qtdAttendee = new com.raizlabs.android.dbflow.e.a.a.d_2(Reservation.class, "qtdAttendee");
        averageRatings = new com.raizlabs.android.dbflow.e.a.a.b_2(Reservation.class, "averageRatings");
        obsCancelation = new com.raizlabs.android.dbflow.e.a.a.f<>(Reservation.class, "obsCancelation");
        status = new com.raizlabs.android.dbflow.e.a.a.d_2(Reservation.class, "status");
    }
}

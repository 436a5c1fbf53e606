/*
 * Models a reservation that Gson reads from JSON, DBFlow stores and Parceler passes between
 * components, and it drives the reservation's local reminders through NotificationScheduler. The
 * static finders build DBFlow Select queries on Reservation. The static scheduleNotifications
 * walks a list, asks each reservation that is not canceled to schedule its own reminders, and
 * schedules one extra reminder four days after the begin date of the latest reservation. Instance
 * scheduling needs the establishment, taken from the field or else from its foreign key container,
 * and runs only while status is STATUS_WAITING_CHECKIN. The cancel methods rebuild the same
 * reminders and cancel them with the same request codes, 11 to 14.
 */
package br.com.callaria.model;

import android.content.Context;

import br.com.callaria.R;
import br.com.callaria.util.NotificationScheduler;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Reservation extends BaseModel {

    public static final String COLUNN_QTD_ATTENDEE = "qtdAttendee";
    public static final String COLUNN_OBS_CANCELATION = "obsCancelation";
    public static final String COLUNN_CODE = "reservationCode";
    public static final String COLUNN_DATE = "reservationDate";
    public static final String COLUNN_END = "end";
    public static final String COLUNN_CRIATION = "criation";
    public static final String COLUNN_STATUS = "status";
    public static final String COLUNN_AVERAGE_RATINGS = "averageRatings";
    public static final String COLUNN_ID = "id";
    /**
     * Status codes held in status: canScheduleNotification accepts only 0, the static scheduler
     * skips the three canceled codes 2 to 4, and getStatusName gives 2 to 4 one shared label and 5
     * to 6 another.
     */
    public static final int STATUS_WAITING_CHECKIN = 0;
    public static final int STATUS_WAITING_CHECKOUT = 1;
    public static final int STATUS_CANCELED_BY_USER = 2;
    public static final int STATUS_CANCELED_BY_ESTABLISHMENT = 3;
    public static final int STATUS_CANCELED_BY_TIME = 4;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_COMPLETED_WITHOUT_CHECKOUT = 6;
    public static final int MAX_DAYS_TO_RESERVATION = 90;
    public static final int MINUTES_BEFORE_CHECKIN = 30;
    public static final String QR_CODE_QUERY_URL = "qrCodeStr=";
    public static final String TABLE_NAME = "Reservation";
    public static final int MAX_PEOPLE = 20;

    @SerializedName("QuantidadePessoaInt")
    @Expose
    int qntAttendees;

    @SerializedName("ObsCancelamento")
    @Expose
    String obsCancelation;

    @SerializedName("CodigoReservaStr")
    @Expose
    String code;

    @SerializedName("InicioDate")
    @Expose
    Date beginDate;

    @SerializedName("TerminoDate")
    @Expose
    Date endDate;

    @SerializedName("MediaAvaliacoesDouble")
    @Expose
    double averageRatings;

    @SerializedName("IdReserva")
    @Expose
    long id;

    @SerializedName("StatusInt")
    @Expose
    int status;

    ForeignKeyContainer<User> userContainer;

    @SerializedName("Avaliacao")
    @Expose
    Rating rating;

    /**
     * Set from a Rating by associateRating and read back by loadRatingContainer.
     */
    ForeignKeyContainer<Rating> ratingContainer;

    @SerializedName("Estabelecimento")
    @Expose
    Establishment establishment;


    /**
     * Set by associateEstablishment and read by loadEstablishmentContainer, which also looks at
     * this field on the stored copy of the reservation.
     */
    ForeignKeyContainer<Establishment> establishmentContainer;

    /**
     * Cancels the four-day reminder of every stored reservation with the same userId. A null or
     * empty result does nothing, and each reservation needs a non-null beginDate, because
     * cancelNotification4D builds a Calendar from it.
     */
    public static void cancelAll4DLocalNotifications(Context context, long userId) {
        List<Reservation> allReservations = findAll();
        if (allReservations != null && allReservations.size() > 0) {
            for (Reservation reservation : allReservations) {
                reservation.cancelNotification4D(context, userId);
            }
        }
    }

    /**
     * Runs cancelNotifications for every stored reservation. Any reservation whose establishment
     * cannot be found returns early inside that method, so its reminders are not canceled.
     */
    public static void cancelAllLocalNotifications(Context context, long userId) {
        List<Reservation> allReservations = findAll();
        if (allReservations != null && allReservations.size() > 0) {
            for (Reservation reservation : allReservations) {
                reservation.cancelNotifications(context, userId);
            }
        }
    }

    public static void deleteAll() {
        new Delete().a(Reservation.class).f();
    }

    public static Reservation find(long id) {
        return new Select()
                .a(Reservation.class)
                .a(ReservationTable.ID.eq(id))
                .c();
    }

    public static List<Reservation> findAll() {
        return new Select()
                .a(Reservation.class)
                .b();
    }

    public static List<Reservation> findAllActive() {
        return new Select()
                .a(Reservation.class)
                .a(ReservationTable.status.a(STATUS_WAITING_CHECKIN))
                .b();
    }

    /**
     * Returns the reservation with the latest beginDate, or null for a null or empty list. The
     * comparison is strictly after, so on ties the earlier element in the list wins. For example,
     * begin dates of the 5th, the 9th and the 9th give the first reservation of the 9th. A null
     * beginDate throws.
     */
    public static Reservation getMostRecent(List<Reservation> reservations) {
        if (reservations != null && reservations.size() != 0) {
            Reservation mostRecent = reservations.get(0);
            for (Reservation reservation : reservations) {
                if (reservation.getBeginDate().after(mostRecent.getBeginDate())) {
                    mostRecent = reservation;
                }
            }
            return mostRecent;
        }
        return null;
    }

    /**
     * Reservations canceled by user, time or establishment are skipped here, and the instance
     * method further limits scheduling to STATUS_WAITING_CHECKIN. The given userId is
     * passed unchanged to every reservation, while each uses its own id as base request code.
     */
    public static void scheduleNotifications(Context context, long userId, List<Reservation> allReservations) {
        // A null list throws here, because the for-each loop needs a list.
        for (Reservation reservation : allReservations) {
            if (reservation.getStatus() != STATUS_CANCELED_BY_USER
                    && reservation.getStatus() != STATUS_CANCELED_BY_TIME
                    && reservation.getStatus() != STATUS_CANCELED_BY_ESTABLISHMENT) {
                reservation.scheduleNotifications(context, userId);
            }
        }
        // The four-day reminder goes only to the latest reservation, chosen among all statuses,
        // canceled ones included. scheduleNotification4D then returns without scheduling unless
        // that reservation is still waiting for check-in.
        Reservation mostRecentReservation = getMostRecent(allReservations);
        if (mostRecentReservation != null)
            mostRecentReservation.scheduleNotification4D(context, userId);
    }

    /**
     * Builds the container from the establishment field. If the field is null, any earlier
     * container is kept unchanged.
     */
    public void associateEstablishment() {
        if (establishment != null) {
            establishmentContainer = FlowManager.getContainerAdapter(Establishment.class).toForeignKeyContainer(establishment);
        }
    }

    /**
     * The parameter shadows the field, so this sets only the container and leaves the
     * establishment field as it was.
     */
    public void associateEstablishment(Establishment establishment) {
        if (establishment != null) {
            establishmentContainer = FlowManager.getContainerAdapter(Establishment.class).toForeignKeyContainer(establishment);
        }
    }

    /**
     * Builds the container from the rating field. If the field is null, any earlier container is
     * kept.
     */
    public void associateRating() {
        if (rating != null) {
            ratingContainer = FlowManager.getContainerAdapter(Rating.class).toForeignKeyContainer(rating);
        }
    }

    /**
     * Like the overload above, but it uses the parameter and does not store it in the rating
     * field.
     */
    public void associateRating(Rating rating) {
        if (rating != null) {
            ratingContainer = FlowManager.getContainerAdapter(Rating.class).toForeignKeyContainer(rating);
        }
    }

    /**
     * This is the only place in the shown code where userContainer is set; passing null leaves it
     * unchanged.
     */
    public void associateUser(User user) {
        if (user != null) {
            userContainer = FlowManager.getContainerAdapter(User.class).toForeignKeyContainer(user);
        }
    }

    private boolean canScheduleNotification() {
        if (status == STATUS_WAITING_CHECKIN) {
            return true;
        }
        return false;
    }

    public void cancelNotification4D(Context context, long userId) {

        // Rebuilds the four-day date the same way scheduleNotification4D does. beginDate must be
        // non-null or Calendar.setTime throws.
        Calendar beginDateWith4DaysInTheFuture = Calendar.getInstance();
        beginDateWith4DaysInTheFuture.setTime(beginDate);
        beginDateWith4DaysInTheFuture.add(Calendar.DAY_OF_MONTH, 4);
        Date date4daysToReservation = beginDateWith4DaysInTheFuture.getTime();

        String msg4DLastReservation = context.getString(R.string.msg_4d_last_reservation);

        // Uses the same text, userId, base request code and date as scheduleNotification4D, then
        // cancels with code 14, the code that method schedules with.
        NotificationScheduler.Builder builder = new NotificationScheduler.Builder(context)
                .setText(msg4DLastReservation)
                .setUserId(userId)
                .setBaseRequestCode(id)
                .setDate(date4daysToReservation);
        NotificationScheduler notification4d = builder.build();
        notification4d.cancel(14);


    }

    public void cancelNotifications(Context context, long userId) {

        // Without an establishment from the field or from a container, the method returns before
        // any cancel, so this reservation's reminders stay scheduled.
        Establishment establishment = this.establishment;
        if (establishment == null) {
            establishment = loadEstablishmentContainer();
            if (establishment == null) {
                return;
            }
        }

        SimpleDateFormat outSdf = new SimpleDateFormat(context.getString(R.string.lbl_date_format_hour));

        // The establishment's timeout is added as minutes. For example, a begin time of 20:00 with
        // a timeout of 15 gives 20:15.
        Calendar timestampBeginWithTimeoutWaiting = Calendar.getInstance();
        timestampBeginWithTimeoutWaiting.setTime(beginDate);
        timestampBeginWithTimeoutWaiting.add(Calendar.MINUTE, establishment.getTimeoutWaitingReservation());
        Date dateWithTimeoutWaiting = timestampBeginWithTimeoutWaiting.getTime();

        // Adding -24 to HOUR_OF_DAY moves back 24 hours, so 20:00 on the 10th becomes 20:00 on the
        // 9th.
        Calendar timestamp24hoursAgoFromTheBegin = Calendar.getInstance();
        timestamp24hoursAgoFromTheBegin.setTime(beginDate);
        timestamp24hoursAgoFromTheBegin.add(Calendar.HOUR_OF_DAY, -24);
        Date date24hoursAgo = timestamp24hoursAgoFromTheBegin.getTime();

        // One hour back and then 30 minutes back, so 20:00 becomes 18:30.
        Calendar timestamp90minutesAgoFromTheBegin = Calendar.getInstance();
        timestamp90minutesAgoFromTheBegin.setTime(beginDate);
        timestamp90minutesAgoFromTheBegin.add(Calendar.HOUR_OF_DAY, -1);
        timestamp90minutesAgoFromTheBegin.add(Calendar.MINUTE, -30);
        Date date90minutesAgo = timestamp90minutesAgoFromTheBegin.getTime();

        // Adding to DAY_OF_MONTH rolls into the next month when needed. For example, 20:00 on the
        // 29th of a 30-day month becomes 20:00 on the 3rd of the next month.
        Calendar timestamp4DaysInTheFutureOfTheBegin = Calendar.getInstance();
        timestamp4DaysInTheFutureOfTheBegin.setTime(beginDate);
        timestamp4DaysInTheFutureOfTheBegin.add(Calendar.DAY_OF_MONTH, 4);
        Date date4daysToReservation = timestamp4DaysInTheFutureOfTheBegin.getTime();

        String establishmentName = establishment.getTradingName();

        String msg0hForReservation = String.format(context.getString(R.string.msg_0h_for_reservation), establishmentName, outSdf.format(dateWithTimeoutWaiting));
        String msg24hLeftForReservation = String.format(context.getString(R.string.msg_24h_left_for_reservation), establishmentName, outSdf.format(beginDate));
        String msg1h30LeftForReservation = String.format(context.getString(R.string.msg_1_5h_left_for_reservation), outSdf.format(beginDate), establishmentName, dateWithTimeoutWaiting);
        String msg4DLastReservation = context.getString(R.string.msg_4d_last_reservation);

        // Each builder below reuses the same userId and base request code. The cancel codes pair
        // with the scheduling codes as follows: 11 is the reminder at begin, 13 the one 24 hours
        // before, 12 the one 90 minutes before, and 14 the one four days after.
        NotificationScheduler.Builder builder = new NotificationScheduler.Builder(context)
                .setText(msg0hForReservation)
                .setUserId(userId)
                .setBaseRequestCode(id)
                .setDate(beginDate);
        NotificationScheduler notification0h = builder.build();
        notification0h.cancel(11);

        // Only the text and date change; the userId and base request code set above carry over.
        builder = builder.setText(msg24hLeftForReservation).setDate(date24hoursAgo);
        NotificationScheduler notification24h = builder.build();
        notification24h.cancel(13);

        builder = builder.setText(msg1h30LeftForReservation).setDate(date90minutesAgo);
        NotificationScheduler notification1h30 = builder.build();
        notification1h30.cancel(12);

        builder = builder.setText(msg4DLastReservation).setDate(date4daysToReservation);
        NotificationScheduler notification4d = builder.build();
        notification4d.cancel(14);


    }

    public double getAverageRatings() {
        return averageRatings;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public String getCode() {
        return code;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Establishment getEstablishment() {
        return establishment;
    }

    public ForeignKeyContainer<Establishment> getEstablishmentContainer() {
        return establishmentContainer;
    }

    public long getId() {
        return id;
    }

    public String getObsCancelation() {
        return obsCancelation;
    }

    public int getQntAttendees() {
        return qntAttendees;
    }

    public Rating getRating() {
        return rating;
    }

    public ForeignKeyContainer<Rating> getRatingContainer() {
        return ratingContainer;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Folds the seven status codes into four labels. Any value outside 0 to 6 returns an empty
     * string.
     */
    public String getStatusName() {
        switch (status) {
            case Reservation.STATUS_WAITING_CHECKIN:
                return "Pendente";
            case Reservation.STATUS_WAITING_CHECKOUT:
                return "Ativa";
            case Reservation.STATUS_CANCELED_BY_ESTABLISHMENT:
            case Reservation.STATUS_CANCELED_BY_TIME:
            case Reservation.STATUS_CANCELED_BY_USER:
                return "Cancelada";
            case Reservation.STATUS_COMPLETED_WITHOUT_CHECKOUT:
            case Reservation.STATUS_COMPLETED:
                return "Completa";
        }
        return "";
    }

    /**
     * Prefers this instance's container. If there is none, it looks up the stored reservation with
     * the same id and uses that reservation's container. It returns null when neither exists.
     */
    public Establishment loadEstablishmentContainer() {
        Establishment establishment = null;
        if (establishmentContainer != null) {
            establishment = establishmentContainer.toModel();
        } else {
            Reservation reservation = Reservation.find(id);
            if (reservation != null
                    && reservation.getEstablishmentContainer() != null) {
                establishment = reservation.getEstablishmentContainer().toModel();
            }
        }
        return establishment;
    }

    /**
     * Same lookup order as loadEstablishmentContainer, applied to the rating container.
     */
    public Rating loadRatingContainer() {
        Rating rating = null;
        if (ratingContainer != null) {
            rating = ratingContainer.toModel();
        } else {
            Reservation reservation = Reservation.find(id);
            if (reservation != null
                    && reservation.getRatingContainer() != null) {
                rating = reservation.getRatingContainer().toModel();
            }
        }
        return rating;
    }

    public void scheduleNotification4D(Context context, long userId) {

        // Only a reservation still waiting for check-in gets the four-day reminder.
        if (!canScheduleNotification()) {
            return;
        }

        // The current time is read once and compared with beginDate plus four days. For example,
        // with a begin date of the 10th, any time before the 14th at the same hour schedules code
        // 14.
        Calendar today = Calendar.getInstance();
        Date todayDate = today.getTime();

        Calendar beginDateWith4daysInTheFuture = Calendar.getInstance();
        beginDateWith4daysInTheFuture.setTime(beginDate);
        beginDateWith4daysInTheFuture.add(Calendar.DAY_OF_MONTH, 4);
        Date date4daysToReservation = beginDateWith4daysInTheFuture.getTime();

        String msg4dForReservation = context.getString(R.string.msg_4d_last_reservation);

        NotificationScheduler.Builder builder = new NotificationScheduler.Builder(context);
        // if today is before beginDate plus 4 days
        if (todayDate.before(date4daysToReservation)) {
            NotificationScheduler notification4d = builder.setText(msg4dForReservation)
                    .setUserId(userId)
                    .setBaseRequestCode(id)
                    .setDate(date4daysToReservation)
                    .build();
            notification4d.schedule(14);
        }


    }

    public void scheduleNotifications(Context context, long userId) {

        // The establishment is resolved before the status check, so a reservation with no
        // establishment returns here whatever its status.
        Establishment establishment = this.establishment;
        if (establishment == null) {
            establishment = loadEstablishmentContainer();
            if (establishment == null) {
                return;
            }
        }

        if (!canScheduleNotification()) {
            return;
        }


        /**
         * SCHEDULING 0H FOR THE RESERVATION
         * SCHEDULING 24 HOURS BEFORE
         * SCHEDULING 90 MINUTES BEFORE (1 HOUR + 30 MINUTES)
         * */

        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.lbl_date_format_hour));

        // The current time is taken once, so all three checks below compare against the same
        // instant.
        Calendar today = Calendar.getInstance();
        Date todayDate = today.getTime();


        // Same offsets as in cancelNotifications. The timeout, in minutes, comes from the
        // establishment and is used only in the message texts, not as a reminder time.
        Calendar timestampBeginWithTimeoutWaiting = Calendar.getInstance();
        timestampBeginWithTimeoutWaiting.setTime(beginDate);
        timestampBeginWithTimeoutWaiting.add(Calendar.MINUTE, establishment.getTimeoutWaitingReservation());
        Date dateWithTimeoutWaiting = timestampBeginWithTimeoutWaiting.getTime();

        Calendar timestamp24hoursAgoFromTheBegin = Calendar.getInstance();
        timestamp24hoursAgoFromTheBegin.setTime(beginDate);
        timestamp24hoursAgoFromTheBegin.add(Calendar.HOUR_OF_DAY, -24);
        Date date24hoursAgo = timestamp24hoursAgoFromTheBegin.getTime();

        Calendar timestamp90minutesAgoFromTheBegin = Calendar.getInstance();
        timestamp90minutesAgoFromTheBegin.setTime(beginDate);
        timestamp90minutesAgoFromTheBegin.add(Calendar.HOUR_OF_DAY, -1);
        timestamp90minutesAgoFromTheBegin.add(Calendar.MINUTE, -30);
        Date date90minutesAgo = timestamp90minutesAgoFromTheBegin.getTime();

        String establishmentName = establishment.getTradingName();

        // The three texts are formatted with the date pattern from resources. The 90-minute text
        // takes the begin time first and the establishment name second, which is a different
        // argument order from the other two texts.
        String msg0hForReservation = String.format(context.getString(R.string.msg_0h_for_reservation), establishmentName, sdf.format(dateWithTimeoutWaiting));
        String msg24hLeftForReservation = String.format(context.getString(R.string.msg_24h_left_for_reservation), establishmentName, sdf.format(beginDate));
        String msg1h30LeftForReservation = String.format(context.getString(R.string.msg_1_5h_left_for_reservation), sdf.format(beginDate), establishmentName, sdf.format(dateWithTimeoutWaiting));

        NotificationScheduler.Builder builder = new NotificationScheduler.Builder(context);
        // if today is before beginDate
        if (todayDate.before(beginDate)) {
            // The reminder is scheduled at beginDate with code 11, although its text shows the
            // begin time plus the timeout.
            NotificationScheduler notification0h = builder.setText(msg0hForReservation).setUserId(userId).setBaseRequestCode(id).setDate(beginDate).build();
            notification0h.schedule(11);
        }

        // if today is before beginDate minus 24 hours
        if (todayDate.before(date24hoursAgo)) {
            // This block and the next set only the text and date. They can run only when the first
            // block ran too, because both times lie before beginDate. They then reuse the
            // user id and base request code set there.
            builder = builder.setText(msg24hLeftForReservation).setDate(date24hoursAgo);
            NotificationScheduler notification24h = builder.build();
            notification24h.schedule(13);
        }
        // if today is before beginDate minus 90 minutes
        if (todayDate.before(date90minutesAgo)) {
            builder.setText(msg1h30LeftForReservation).setDate(date90minutesAgo);
            NotificationScheduler notification1h30 = builder.build();
            // Code 12 pairs with the 90-minute cancel in cancelNotifications.
            notification1h30.schedule(12);
        }


    }

    public void setAverageRatings(double averageRatings) {
        this.averageRatings = averageRatings;
    }

    /**
     * The scheduling methods, the cancel methods and getMostRecent all read beginDate without a
     * null check.
     */
    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setEstablishment(Establishment establishment) {
        this.establishment = establishment;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setObsCancelation(String obsCancelation) {
        this.obsCancelation = obsCancelation;
    }

    public void setQntAttendees(int qntAttendees) {
        this.qntAttendees = qntAttendees;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

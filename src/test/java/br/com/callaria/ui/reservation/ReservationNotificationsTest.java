package br.com.callaria.ui.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import br.com.callaria.R;
import br.com.callaria.TestSupport;
import br.com.callaria.fcm.RSTFirebaseInstanceIDService;
import br.com.callaria.fcm.RSTFirebaseMessagingService;
import br.com.callaria.model.Reservation;
import br.com.callaria.model.User;
import br.com.callaria.network.CallariaService;
import br.com.callaria.ui.LoginActivity;
import br.com.callaria.ui.ReservationDetailActivity;
import br.com.callaria.ui.TermsOfUseActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** Reminders, push messages, the device's push registration and connectivity changes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ReservationNotificationsTest extends TestSupport {

    /**
     * The session user from signIn; its id goes into server calls and into scheduleNotifications.
     */
    private User user;

    @Before
    public void signInTheSeededUser() {
        user = signIn();
    }

    /**
     * Every alarm the app set through AlarmManager, as Robolectric records it; sending an alarm's
     * operation plays that reminder.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * All notifications posted through NotificationManager, read after the main looper has run.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The reservation id the notification's tap opens the detail with. */
    private static long opens(Notification notification) {
        // A notification's tap can start a stack of screens; the last saved intent is the one
        // shown, so its target must be the detail screen, and a missing extra reads as 0.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        Intent top = stack[stack.length - 1];
        assertEquals(ReservationDetailActivity.class.getName(), top.getComponent().getClassName());
        return top.getLongExtra("extra_reservation_id", 0);
    }

    @Test
    public void remindersOfTwoBookingsFireNotificationsThatOpenEachDetail() throws Exception {
        // Two tables booked one after the other, three days ahead: consecutive reservation ids.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        day.set(Calendar.HOUR_OF_DAY, 20);
        day.set(Calendar.MINUTE, 30);
        List<Reservation> booked = new ArrayList<>();
        for (int people : new int[]{2, 4}) {
            // Each answer is stored with its establishment before scheduling, as the app's sync
            // stores it, so the reminder can find it by id.
            Reservation reservation = fetch(CallariaService.getInstance()
                    .createReservation(user.getId(), 1, day.getTime(), people, 102, null, null, null));
            reservation.getEstablishment().save();
            reservation.associateEstablishment(reservation.getEstablishment());
            reservation.save();
            reservation.scheduleNotifications(app, user.getId());
            booked.add(reservation);
        }
        // Consecutive ids mean the two reminders must each open their own reservation.
        assertEquals(booked.get(0).getId() + 1, booked.get(1).getId());
        // At the start, 90 minutes and 24 hours before, for each.
        assertEquals(6, alarms().size());

        // Three alarms for each of two reservations give six sends, and the assertions below
        // expect them to end in two notifications, one for each reservation.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            alarm.operation.send();
        }
        // The sends post their work to the main looper, so nothing is posted until it idles.
        shadowOf(Looper.getMainLooper()).idle();
        List<Long> opened = new ArrayList<>();
        for (Notification notification : notifications()) {
            opened.add(opens(notification));
        }
        assertEquals(2, notifications().size());
        assertTrue(opened.toString(), opened.contains(booked.get(0).getId()) && opened.contains(booked.get(1).getId()));
        // The establishment's name comes from the stored establishment linked before scheduling.
        String text = notifications().get(0).extras.getString(Notification.EXTRA_TEXT);
        assertTrue(text, text.contains("Cantina Bella Napoli"));
    }

    @Test
    public void aPushUpdatesTheStoredReservationAndShowsItsNotification() throws Exception {
        // Stores the seeded user's four reservations; reservation 1 is the active one, so it is
        // the one that gets alarms.
        storeReservations(user);
        Reservation.find(1).scheduleNotifications(app, user.getId());
        assertFalse(alarms().isEmpty());
        Map<String, String> data = new HashMap<>();
        data.put("title", "Reserva cancelada");
        data.put("message", "Cantina Bella Napoli cancelou sua reserva.");
        data.put("user_id", String.valueOf(user.getId()));
        data.put("reservation_id", "1");
        // The status arrives as text; the assertion below expects it stored as the number 3.
        data.put("reservation_status", "3");

        // The service is created through its lifecycle and the message is delivered to it
        // directly, without the messaging service.
        Robolectric.setupService(RSTFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        assertEquals(3, Reservation.find(1).getStatus());
        // After this status push the reservation's alarms are gone.
        assertTrue(alarms().isEmpty());
        Notification notification = notifications().get(0);
        assertEquals("Reserva cancelada", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, opens(notification));

        // A push for another reservation opens that one.
        data.remove("reservation_status");
        data.put("reservation_id", "2");
        Robolectric.setupService(RSTFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        assertEquals(2, opens(notifications().get(0)));
    }

    @Test
    public void aTokenIsRegisteredAtLoginAndALaterOneUpdatesTheDevice() throws Exception {
        // A token that arrives while nobody is signed in is kept on the device only.
        User.saveUserSession(app, null);
        // Kept so the same service can refresh the token again after login.
        RSTFirebaseInstanceIDService service = Robolectric.setupService(RSTFirebaseInstanceIDService.class);
        service.onTokenRefresh();
        // Nobody is signed in, so the server has no device yet.
        assertTrue(server.devices().isEmpty());

        // Logging in sends it: the server registers the device and the app keeps its id.
        User ana = fetch(CallariaService.getInstance().register("ana@example.com", "segredo123"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_til_email, "ana@example.com");
        type(login, R.id.login_til_password, "segredo123");
        click(login, R.id.login_iv_enter);
        // Login and device registration are answered asynchronously, so the test waits until the
        // device id is stored.
        await("registered", () -> !User.getDeviceId(app).isEmpty());
        String deviceId = User.getDeviceId(app);
        JsonObject device = server.devices().get(0);
        // The server holds the current Firebase token and the id of the user who signed in.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), device.get("TokenNotificacaoStr").getAsString());
        assertEquals(ana.getId(), device.get("IdUsuarioMobile").getAsLong());

        // A refreshed token updates the same device.
        service.onTokenRefresh();
        // Waits for the flag that marks the refreshed token as sent.
        await("updated", () -> User.isNotificationTokenSent(app));
        // Still one device with the same id: the refresh updated the registration and added none.
        assertEquals(1, server.devices().size());
        assertEquals(deviceId, User.getDeviceId(app));
    }

    @Test
    public void aConnectivityChangeReachesTheOpenScreen() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network at creation, the screen leaves its content hidden.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final TermsOfUseActivity terms = Robolectric.buildActivity(TermsOfUseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, terms.findViewById(R.id.terms_wv_content).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The screen reacts to this broadcast; the wait covers the load from the server that
        // follows it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await("loaded when back online", () -> terms.findViewById(R.id.terms_wv_content).getVisibility() == View.VISIBLE);
    }
}

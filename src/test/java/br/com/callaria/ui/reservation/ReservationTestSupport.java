package br.com.callaria.ui.reservation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.TextView;

import br.com.callaria.CallariaApplication;
import br.com.callaria.R;
import br.com.callaria.model.Establishment;
import br.com.callaria.model.Rating;
import br.com.callaria.model.Reservation;
import br.com.callaria.model.User;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.network.CallariaService;
import br.com.callaria.network.ResponseCallback;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;
import retrofit2.Call;

/** The REST stand-in, its seeded user signed in, and the waits and looks the reservation tests share. */
final class ReservationTestSupport {

    /** The stand-in's seeded user, who has reservations 1 (active), 2 and 3 (completed) and 4 (cancelled). */
    static final String SEEDED_EMAIL = "teste@callaria.com.br";

    private ReservationTestSupport() {
    }

    static ApiServer startServer() {
        // ButterKnife lets one click through per frame with a static switch; a test of another class
        // that ended right after a click may have left it off.
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        ApiServer server = ApiServer.start(0);
        System.setProperty("callaria.api.url", server.baseUrl());
        CallariaService.reset();
        return server;
    }

    /** Idles the main looper, where Retrofit and the stand-ins post back, until the condition holds (5 s at most). */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        assertTrue(what, condition.call());
    }

    /** The seeded user as the server's login gives it, kept as the app's session. */
    static User signInSeeded(Context context, ApiServer server) {
        User user = CallariaApplication.getGson().fromJson(server.user(SEEDED_EMAIL), User.class);
        User.saveUserSession(context, user);
        return user;
    }

    static <T> T fetch(Call<ApiResponse<T>> call) throws Exception {
        final Object[] box = new Object[1];
        call.enqueue(new ResponseCallback<T>() {
            @Override
            public void onSuccess(Call<ApiResponse<T>> call, T data) {
                box[0] = data;
            }

            @Override
            public void onError(Call<ApiResponse<T>> call, Throwable t, String message) {
                box[0] = new AssertionError("server: " + message, t);
            }
        });
        await("server answered", () -> box[0] != null);
        if (box[0] instanceof AssertionError) throw (AssertionError) box[0];
        @SuppressWarnings("unchecked") T data = (T) box[0];
        return data;
    }

    static Establishment establishment(long id) throws Exception {
        return fetch(CallariaService.getInstance().getService().getEstablishment(id));
    }

    /** The user's reservations from the server, stored with their establishments and ratings as the app's sync stores them. */
    static void storeReservations(User user) throws Exception {
        List<Reservation> list = fetch(CallariaService.getInstance().getReservations(user.getId(), 0));
        for (Reservation reservation : list) {
            Establishment establishment = reservation.getEstablishment();
            establishment.save();
            reservation.associateEstablishment(establishment);
            Rating rating = reservation.getRating();
            if (rating != null) {
                rating.save();
                reservation.associateRating(rating);
            }
            reservation.save();
        }
    }

    /** A screen to start others from, as the app's screens start each other. */
    static Activity host() {
        return org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts a screen from the host by the given start call and runs it up to resumed. */
    static <T extends Activity> T open(Class<T> type, java.util.function.Consumer<Activity> start) {
        Activity host = host();
        start.accept(host);
        return org.robolectric.Robolectric.buildActivity(type, nextStarted(host)).setup().get();
    }

    /** A tap on the view, with the main looper run before (ButterKnife lets one click through per frame) and after. */
    static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the day in the date dialog the button opens (tag as the screen shows it). */
    static void pickDate(FragmentActivity activity, int button, String tag, Calendar day) {
        click(activity, button);
        DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Calendar daysFromToday(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return day;
    }

    /** Sets the people dialog the button opens to the number and confirms it. */
    static void choosePeople(Activity activity, int button, int people) {
        click(activity, button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.dialog_people_number_picker)).setValue(people);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item with the label in the shift or hour grid. */
    static void tap(Activity activity, int grid, String label) {
        RecyclerView list = (RecyclerView) activity.findViewById(grid);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = (TextView) list.getChildAt(i);
            if (item.getText().toString().equals(label)) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the dialog fragment shown under the tag, or null when none is showing. */
    static String dialogMessage(FragmentActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        Dialog dialog = fragment == null ? null : fragment.getDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return next;
    }
}

package br.com.callaria;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.TextView;

import br.com.callaria.model.Establishment;
import br.com.callaria.model.Rating;
import br.com.callaria.model.Reservation;
import br.com.callaria.model.User;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.network.CallariaService;
import br.com.callaria.network.ResponseCallback;

import com.google.android.gms.location.LocationServices;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import apiserver.ApiServer;
import retrofit2.Call;

/** The REST stand-in on a free port for each test, the app pointed at it, and the waits, taps and looks the tests share. */
public abstract class TestSupport {

    /** The stand-in's seeded user, who has reservations 1 (active), 2 and 3 (completed) and 4 (cancelled). */
    protected static final String SEEDED_EMAIL = "teste@callaria.com.br";

    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() {
        // ButterKnife lets one click through per frame with a static switch; a test that ended right
        // after a click may have left it off.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        server = ApiServer.start(0);
        System.setProperty("callaria.api.url", server.baseUrl());
        System.setProperty("callaria.directions.url", server.directionsUrl());
        ReflectionHelpers.setStaticField(CallariaService.class, "instance", null); // built again for this server
        LocationServices.setLastLocation(null);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper, where Retrofit and the stand-ins post back, until the condition holds (10 s at most). */
    protected static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        assertTrue(what, condition.call());
    }

    /** The data of the call's answer, through the app's ResponseCallback; a refusal fails the test. */
    protected static <T> T fetch(Call<ApiResponse<T>> call) throws Exception {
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

    /** The seeded user as the server's login gives it, kept as the app's session. */
    protected User signIn() {
        User user = CallariaApplication.getGson().fromJson(server.user(SEEDED_EMAIL), User.class);
        User.saveUserSession(app, user);
        return user;
    }

    /** The seeded user's reservations from the server, stored with their establishments and ratings as the app's sync stores them. */
    protected void storeReservations(User user) throws Exception {
        for (Reservation reservation : fetch(CallariaService.getInstance().getReservations(user.getId(), 0))) {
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

    /** Starts a screen by its start call from a host screen, as the app's screens start each other, and runs it up to resumed. */
    protected static <T extends Activity> T open(Class<T> type, Consumer<Activity> start) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        return started(type, host);
    }

    /** The screen the activity started last, run up to resumed. */
    protected static <T extends Activity> T started(Class<T> type, Activity from) {
        Intent intent = next(from);
        assertNotNull("no screen started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the activity started, past the system's permission prompts; null when none. */
    protected static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /** The class name of the next screen the activity started, or null. */
    protected static String nextScreen(Activity activity) {
        Intent next = next(activity);
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Answers the activity's pending permission prompt as the system does (a grant also becomes
     * the app's permission) and returns the permission that was asked.
     */
    protected static String answerPermissionPrompt(Activity activity, boolean grant) {
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(prompt.intent.getAction())) {
            prompt = shadowOf(activity).getNextStartedActivityForResult();
        }
        String[] names = prompt.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(activity.getApplication()).grantPermissions(names);
        Intent answer = new Intent();
        answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names);
        answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
        return names[0];
    }

    protected static Location location(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /** A tap on the view, with the main looper run before (ButterKnife lets one click through per frame) and after. */
    protected static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static TextInputLayout til(Activity activity, int id) {
        return (TextInputLayout) activity.findViewById(id);
    }

    protected static void type(Activity activity, int til, String text) {
        til(activity, til).getEditText().setText(text);
    }

    protected static String error(Activity activity, int til) {
        CharSequence error = til(activity, til).getError();
        return error == null ? null : error.toString();
    }

    /** The message of the dialog fragment shown under the tag ("alertDialog" for BaseActivity's alerts), or null when none is showing. */
    protected static String dialogMessage(FragmentActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        Dialog dialog = fragment == null ? null : fragment.getDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses the positive button of the dialog fragment shown under the tag. */
    protected static void confirm(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the day in the date dialog the button opens (tag as the screen shows it). */
    protected static void pickDate(FragmentActivity activity, int button, String tag, Calendar day) {
        click(activity, button);
        DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Calendar daysFromToday(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return day;
    }

    /** Sets the people dialog the button opens to the number and confirms it. */
    protected static void choosePeople(Activity activity, int button, int people) {
        click(activity, button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.dialog_people_number_picker)).setValue(people);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item with the label in the shift or hour grid. */
    protected static void tap(Activity activity, int grid, String label) {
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
}

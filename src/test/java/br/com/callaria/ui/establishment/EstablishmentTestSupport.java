package br.com.callaria.ui.establishment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.callaria.R;
import br.com.callaria.model.User;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.network.CallariaService;
import br.com.callaria.network.ResponseCallback;

import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import apiserver.ApiServer;
import retrofit2.Call;

/** The REST stand-in, the device's location and geocoder, and waits on the main looper. */
final class EstablishmentTestSupport {

    private EstablishmentTestSupport() {
    }

    static ApiServer startServer() {
        ApiServer server = ApiServer.start(0);
        System.setProperty("callaria.api.url", server.baseUrl());
        System.setProperty("callaria.directions.url", server.directionsUrl());
        CallariaService.reset();
        LocationServices.setLastLocation(null);
        DeviceGeocoder.locality = null;
        return server;
    }

    static Location location(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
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

    /**
     * Answers the activity's pending permission prompt as the system does (a grant also becomes
     * the app's permission) and returns the permission that was asked.
     */
    static String answerPermissionPrompt(Activity activity, boolean grant) {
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

    /** A user signed up on the stand-in and kept as the app's session. */
    static User logIn(Context context) throws Exception {
        final User[] user = new User[1];
        CallariaService.getInstance().register("lista" + System.nanoTime() + "@example.com", "segredo1")
                .enqueue(new ResponseCallback<User>() {
                    @Override
                    public void onSuccess(Call<ApiResponse<User>> call, User response) {
                        user[0] = response;
                    }

                    @Override
                    public void onError(Call<ApiResponse<User>> call, Throwable t, String message) {
                    }
                });
        await("signed up", () -> user[0] != null);
        User.saveUserSession(context, user[0]);
        return user[0];
    }

    /** The names on the establishment cards the list shows. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.item_establishment_tv_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** The text of the list's error row, or null when there is none. */
    static String errorRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && !(child instanceof ViewGroup)) return ((TextView) child).getText().toString();
        }
        return null;
    }

    /** The device's geocoder: the place found for any location is the locality a test sets. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static String locality;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (locality == null) return Collections.emptyList();
            Address address = new Address(new Locale("pt", "BR"));
            address.setLocality(locality);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }
}

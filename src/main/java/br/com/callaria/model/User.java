/*
 * Models an app user that DBFlow persists, through BaseModel and the User table, and that Gson
 * serializes under the Portuguese JSON keys set by @SerializedName. Static helpers keep session
 * state in the "user_prefs" SharedPreferences file. That state covers the current user as Gson
 * JSON, device and notification-token registration, first-launch and register-later flags, and a
 * counter of launches without feedback. fromFacebookObject builds an unsaved User from a Facebook
 * Graph JSON object. Reservations are loaded lazily from the database by matching userContainer_id
 * against this user's id.
 */
package br.com.callaria.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import br.com.callaria.CallariaApplication;

import com.facebook.GraphResponse;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends com.raizlabs.android.dbflow.structure.BaseModel implements Serializable {

    /**
     * Also the primary key of the User table, since UserModelAdapter matches rows on id alone.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("IdUsuarioMobile")
    long id;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("EmailStr")
    String email;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("NomeStr")
    String name;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("NascimentoDate")
    Date birthday;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("TelefoneStr")
    String phone;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("TokenFacebookStr")
    String facebookUserId;

    /**
     * Not a column of the User table; getReservations fills it from the Reservation table when it
     * is null or empty.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("Reservas")
    List<Reservation> reservations;

    /**
     * Each field is read only if its key is present. A JSONException or ParseException on one
     * field is printed, that field stays null, and the remaining fields are still read. A null
     * object yields a User with every field unset and id 0.
     */
    public static User fromFacebookObject(JSONObject object, GraphResponse response) {
        User user = new User();
        if (object != null) {
            if (object.has("name")) {
                try {
                    user.setName(object.getString("name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (object.has("email")) {
                try {
                    user.setEmail(object.getString("email"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (object.has("birthday")) {
                try {
                    // The birthday is parsed month first, so "03/25/1990" becomes 25 March 1990.
                    user.setBirthday(new SimpleDateFormat("MM/dd/yyyy").parse(object.getString("birthday")));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // The Facebook "id" value is stored as facebookUserId, which Gson writes under the key
            // TokenFacebookStr.
            if (object.has("id")) {
                try {
                    user.setFacebookUserId(object.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return user;
    }

    /**
     * getLastReservationUpdate returns 0 when nothing was saved, and clearSession also writes 0,
     * so a reader cannot tell "never" from "cleared".
     */
    public static void saveLastReservationUpdate(Context context, long time) {
        final SharedPreferences preferences = getPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();

        editor.putLong("last_reservation_update", time);

        editor.apply();
    }

    public static long getLastReservationUpdate(Context context) {
        final SharedPreferences preferences = getPreferences(context);
        return preferences.getLong("last_reservation_update", 0);
    }

    /**
     * Besides the user JSON, this resets the no-feedback counter to 0 and clears register_later.
     * Passing null to putString removes the "user" key, so getUser then hands Gson a null string
     * and returns null.
     */
    public static void saveUserSession(Context context, User user) {
        final SharedPreferences preferences = getPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("time_no_feedback", 0);

        if (user == null) {
            editor.putString("user", null);
        } else {
            editor.putString("user", CallariaApplication.getGson().toJson(user));
        }

        editor.putBoolean("register_later", false);
        editor.apply();
    }

    /**
     * Unlike saveUserSession, this writes only the user JSON and leaves the feedback counter and
     * register_later unchanged.
     */
    public static void saveUser(Context context, User user) {
        final SharedPreferences preferences = getPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();

        editor.putString("user", CallariaApplication.getGson().toJson(user));
        editor.apply();
    }

    /**
     * All three keys go into one editor and one apply, so the id, the token and the sent flag
     * change together.
     */
    public static void saveDeviceRegistration(Context context, String deviceId, String notificationToken, boolean sent) {
        final SharedPreferences preferences = getPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("device_id", deviceId);
        editor.putString("notification_token", notificationToken);
        editor.putBoolean("notification_token_sent", sent);
        editor.apply();
    }

    public static void saveNotificationToken(Context context, String notificationToken, boolean sent) {
        final SharedPreferences preferences = getPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();

        editor.putString("notification_token", notificationToken);
        editor.putBoolean("notification_token_sent", sent);
        editor.apply();
    }

    public static void setRegisterLater(Context context, boolean registerLater) {
        getPreferences(context).edit().putBoolean("register_later", registerLater).apply();
    }

    public static boolean isRegisterLater(Context context) {
        final SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean("register_later", false);
    }

    /**
     * Only sent=true resets the counter. sent=false keeps the current count, and
     * incrementTimeNoFeedback resumes counting from it.
     */
    public static void setSentFeedback(Context context, boolean sent) {
        final SharedPreferences preferences = getPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        if (sent)
            editor.putInt("time_no_feedback", 0);

        editor.putBoolean("sent_feedback", sent);
        editor.apply();
    }

    /**
     * clearSession calls saveUserSession(null), and that call already writes register_later false
     * before setRegisterLater repeats it.
     */
    public static void clearSession(Context context) {
        saveUserSession(context, null);
        saveLastReservationUpdate(context, 0);
        setRegisterLater(context, false);
    }

    public static User getUser(Context context) {
        final SharedPreferences preferences = getPreferences(context);
        return CallariaApplication.getGson().fromJson(preferences.getString("user", null), User.class);
    }

    public static String getNotificationToken(Context context) {
        final SharedPreferences preferences = getPreferences(context);
        return preferences.getString("notification_token", "");
    }

    public static String getDeviceId(Context context) {
        final SharedPreferences preferences = getPreferences(context);
        return preferences.getString("device_id", "");
    }

    public static boolean isNotificationTokenSent(Context context) {
        final SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean("notification_token_sent", false);
    }

    /**
     * There are three cases. With no sent_feedback key yet, the flag is set to false and the
     * counter to 1. With the flag false, the counter goes up by one, or starts at 1 if it is
     * missing. With the flag true, nothing is written. For example, three calls on a fresh install
     * leave the counter at 3. After setSentFeedback(true) it is 0 and stays there.
     */
    public static void incrementTimeNoFeedback(Context context) {
        final SharedPreferences preferences = getPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();

        if (preferences.contains("sent_feedback")) {
            if (!preferences.getBoolean("sent_feedback", false)) {
                if (preferences.contains("time_no_feedback")) {
                    editor.putInt("time_no_feedback", preferences.getInt("time_no_feedback", 0) + 1);
                } else {
                    editor.putInt("time_no_feedback", 1);
                }
            }
        } else {
            editor.putBoolean("sent_feedback", false);
            editor.putInt("time_no_feedback", 1);
        }

        editor.apply();
    }

    public static boolean isPendingSync(Context context) {//FIXME: implementar
        final SharedPreferences preferences = getPreferences(context);
        return false;
    }

    /**
     * Returns true until markFirstLaunch has stored true, whether the key is missing or holds
     * false.
     */
    public static boolean isFirstLaunch(Context context) {
        final SharedPreferences preferences = getPreferences(context);
        return !preferences.contains("first_launch") || !preferences.getBoolean("first_launch", false);
    }

    public static void markFirstLaunch(Context context) {
        final SharedPreferences preferences = getPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("first_launch", true);
        editor.apply();
    }

    /**
     * Every helper shares this one private file, and the key strings are repeated in each method,
     * so a key renamed in one place no longer matches the others.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    public long getId() {
        return this.id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return this.email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Date getBirthday() {
        return this.birthday;
    }

    public void setFacebookUserId(String facebookUserId) {
        this.facebookUserId = facebookUserId;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getFacebookUserId() {
        return this.facebookUserId;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. A user built by fromFacebookObject has
     * no phone, so it is incomplete until setPhone is called. Email and the Facebook id are not
     * required.
     */
    public boolean isComplete() {
        return !TextUtils.isEmpty(name) && birthday != null && !TextUtils.isEmpty(phone);
    }

    /**
     * The list is rebuilt from a DBFlow Select over Reservation with the condition
     * userContainerId.eq(id). When that query returns an empty list, the query runs again on every
     * call. UserModelAdapter calls this both when loading a row and before each cascading write.
     */
    public List<Reservation> getReservations() {
        if (reservations == null || reservations.isEmpty()) {
            reservations = new com.raizlabs.android.dbflow.sql.language.Select().a(Reservation.class).a(ReservationTable.userContainerId.eq(id)).b();
        }

        return this.reservations;
    }

}

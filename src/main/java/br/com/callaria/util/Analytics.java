/*
 * Sends app usage events and user profile data to Mixpanel through one static, process-wide
 * client. init must run before any other method, because it creates both the client and the shared
 * date formatter that every dated property uses. identifyUser stores the current user and pushes
 * their profile. From then on, track, which every public event method goes through, adds the same
 * user properties to each event until reset clears the user. The Portuguese event names and
 * property keys are the strings sent to Mixpanel, so changing one changes what gets recorded.
 */
package br.com.callaria.util;

import android.content.Context;

import br.com.callaria.CallariaApplication;
import br.com.callaria.model.Establishment;
import br.com.callaria.model.Filter;
import br.com.callaria.model.Reservation;
import br.com.callaria.model.User;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class Analytics {

    private static final String TOKEN = "YOUR_MIXPANEL_TOKEN";

    private static final String TAG = Analytics.class.getCanonicalName();

    /**
     * Current user, assigned only by identifyUser and cleared by reset. While it is null, events
     * go out without user properties and registerPushToken does nothing.
     */
    private static User user;

    private static MixpanelAPI mixpanel;
    /**
     * Shared formatter for every date sent: two-digit day and month, four-digit year, then 24-hour
     * time with seconds. It is created once, in init.
     */
    private static SimpleDateFormat dateFormat;

    public static void flush() {

        // Asks the client to send queued events now instead of waiting; it needs init to have run
        // first.
        mixpanel.flush();
    }

    public static void init(Context context) {

        // This guard makes repeated init calls no-ops, so the client and formatter are built once
        // per process and any later context is ignored.
        if (mixpanel == null) {

            mixpanel = MixpanelAPI.getInstance(context, TOKEN);
            dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        }
    }

    public static void trackEstablishmentViewed(Establishment establishment) {

        // A JSONException from any put drops the whole event without logging anything.
        try {
            // A null establishment sends no event at all, unlike trackReservationMade, which sends
            // its event anyway.
            if (establishment != null) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ID Restaurante", establishment.getId());
                jsonObject.put("Nome do restaurante", establishment.getTradingName());
                jsonObject.put("Bairro", establishment.getNeighborhood());
                jsonObject.put("Valor médio", establishment.getAveragePrice());
                // Only the first category entry's inner categories are used to find the main
                // cuisine; when Filter.getMain yields null, the key is left out.
                if (establishment.getCategories() != null && !establishment.getCategories().isEmpty()) {

                    Filter mainFilter = Filter.getMain(establishment.getCategories().get(0).categories);
                    if (mainFilter != null) {

                        jsonObject.put("Cozinha principal", mainFilter.getName());
                    }
                }

                // Categories are sent as one JSON string produced by Gson, not as a nested object.
                // Null categories give an empty string, while an empty list gives "[]".
                jsonObject.put("Categorias", establishment.getCategories() != null ? CallariaApplication.getGson().toJson(establishment.getCategories()) : "");

                track("VISUALIZOU RESTAURANTE", jsonObject);
            }
        } catch (JSONException e) {}
    }

    /**
     * Either argument may be null. The event is still sent, with whichever group of properties is
     * present, or with only the user properties when both are null.
     */
    public static void trackReservationMade(Establishment establishment, Reservation reservation) {

        try {
            JSONObject jsonObject = new JSONObject();
            if (establishment != null) {

                jsonObject.put("ID Restaurante", establishment.getId());
                jsonObject.put("Nome do restaurante", establishment.getTradingName());
                jsonObject.put("Bairro", establishment.getNeighborhood());
                jsonObject.put("Valor médio", establishment.getAveragePrice());
                if (establishment.getCategories() != null && !establishment.getCategories().isEmpty()) {

                    Filter mainFilter = Filter.getMain(establishment.getCategories().get(0).categories);
                    if (mainFilter != null) {

                        jsonObject.put("Cozinha principal", mainFilter.getName());
                    }
                }

                jsonObject.put("Categorias", establishment.getCategories() != null ? CallariaApplication.getGson().toJson(establishment.getCategories()) : "");
            }
            if (reservation != null) {

                jsonObject.put("Código da reserva", reservation.getCode());
                jsonObject.put("Horário da reserva", dateFormat.format(reservation.getBeginDate()));
                jsonObject.put("Número de pessoas", reservation.getQntAttendees());
            }

            track("RESERVOU RESTAURANTE", jsonObject);
        } catch (JSONException e) {}
    }

    public static void trackReservationCancelled(Reservation reservation) {
        if (reservation != null) {
            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Código da reserva", reservation.getCode());
                jsonObject.put("Horário da reserva", dateFormat.format(reservation.getBeginDate()));
                jsonObject.put("Número de pessoas", reservation.getQntAttendees());
                // Every event from this method records the canceller as the fixed value "Usuário".
                jsonObject.put("Quem cancelou", "Usuário");

                track("CANCELOU RESERVA", jsonObject);
            } catch (JSONException e) {}
        }
    }

    /**
     * Stores the user for later track calls and pushes their profile at once. A null user is
     * ignored and keeps any earlier user, so switching accounts takes reset or a new non-null
     * user.
     */
    public static void identifyUser(User user) {
        if (user != null) {
            Analytics.user = user;

            updatePeople(Analytics.user);
        }
    }

    /**
     * Works only after identifyUser. It re-identifies the People profile by the user id as a
     * string before handing the token to Mixpanel's push handling; with no user set, the token is
     * dropped.
     */
    public static void registerPushToken(String token) {
        if (user != null) {
            mixpanel.getPeople().identify(String.valueOf(user.getId()));
            mixpanel.getPeople().initPushHandling(token);
        }
    }

    public static void trackSuggestion(String restauranteName, String city) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Nome do restaurante", restauranteName);
            jsonObject.put("Cidade", city);

            track("SUGERIR RESTAURANTE", jsonObject);
        } catch (JSONException e) {}
    }

    /**
     * Common sender for every event. When a user is set, it adds their id, name, email, phone,
     * birthday and whether a Facebook id exists, turning null text into empty strings. The "$"
     * keys are Mixpanel's reserved profile names. These keys overwrite any same-named property the
     * caller supplied, and without a user the properties go out exactly as given.
     */
    private static void track(String event, JSONObject jsonObject) {

        if (user != null) {
            try {
                // Callers that pass null, such as trackFeedback, get a fresh object here, but only
                // when a user is set.
                if (jsonObject == null) {

                    jsonObject = new JSONObject();
                }

                jsonObject.put("ID Usuário", user.getId());
                jsonObject.put("$name", user.getName() == null ? "" : user.getName());
                jsonObject.put("$email", user.getEmail() == null ? "" : user.getEmail());
                jsonObject.put("$phone", user.getPhone() == null ? "" : user.getPhone());
                jsonObject.put("Data de nascimento", user.getBirthday() == null ? "" : dateFormat.format(user.getBirthday()));
                // True whenever any Facebook user id is present, whatever its value.
                jsonObject.put("Acesso via facebook", user.getFacebookUserId() != null);

            } catch (JSONException e) {

                // Unlike the public methods, a failure here is logged, and the event is still sent
                // with whatever was added before the failure.
                e.printStackTrace();
            }
        }

        // This sits outside the user check, so every call reaches Mixpanel, including anonymous
        // ones.
        mixpanel.track(event, jsonObject);
    }

    /**
     * Forgets the user and clears both the event identity and the People identity. Later events
     * carry no user properties until identifyUser runs again; init must have run first.
     */
    public static void reset() {

        user = null;
        mixpanel.identify(null);
        mixpanel.getPeople().identify(null);
    }

    public static void trackReservationStarted(Establishment establishment) {

        try {
            if (establishment != null) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ID Restaurante", establishment.getId());
                jsonObject.put("Nome do restaurante", establishment.getTradingName());
                jsonObject.put("Bairro", establishment.getNeighborhood());
                jsonObject.put("Valor médio", establishment.getAveragePrice());
                if (establishment.getCategories() != null && !establishment.getCategories().isEmpty()) {

                    Filter mainFilter = Filter.getMain(establishment.getCategories().get(0).categories);
                    if (mainFilter != null) {

                        jsonObject.put("Cozinha principal", mainFilter.getName());
                    }
                }
                jsonObject.put("Categorias", establishment.getCategories() != null ? CallariaApplication.getGson().toJson(establishment.getCategories()) : "");

                track("INICIOU RESERVA RESTAURANTE", jsonObject);
            }
        } catch (JSONException e) {}
    }

    public static void trackReservationReviewed(Reservation reservation) {
        if (reservation != null) {

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Código da reserva", reservation.getCode());
                jsonObject.put("Horário da reserva", dateFormat.format(reservation.getBeginDate()));
                jsonObject.put("Número de pessoas", reservation.getQntAttendees());

                track("AVALIOU RESERVA", jsonObject);
            } catch (JSONException e) {}
        }
    }

    /**
     * Writes the same property set that track adds to events, but onto the Mixpanel People profile
     * keyed by the user id. It also sets the event identity to that id, so events and profile
     * share one id.
     */
    private static void updatePeople(User user) {
        if (user != null) {
            mixpanel.identify(String.valueOf(user.getId()));
            MixpanelAPI.People people = mixpanel.getPeople();
            people.identify(String.valueOf(user.getId()));
            people.set("ID Usuário", user.getId());
            people.set("$name", user.getName() == null ? "" : user.getName());
            people.set("$email", user.getEmail() == null ? "" : user.getEmail());
            people.set("$phone", user.getPhone() == null ? "" : user.getPhone());
            people.set("Data de nascimento", user.getBirthday() == null ? "" : dateFormat.format(user.getBirthday()));
            people.set("Acesso via facebook", user.getFacebookUserId() != null);
        }
    }

    public static void trackTermsAccepted(String termTitle) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Tipo de termo", termTitle);
            track("LEU TERMOS", jsonObject);
        } catch (JSONException e) {}
    }

    /**
     * First access and regular access both record the device's current time at the call as "Data
     * do acesso"; only the event name tells them apart.
     */
    public static void trackFirstAccess() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Data do acesso", dateFormat.format(new Date()));
            track("PRIMEIRO ACESSO", jsonObject);
        } catch (JSONException e) {}
    }

    /**
     * Check-in, review and change events share the same three reservation properties; only the
     * event name differs.
     */
    public static void trackCheckin(Reservation reservation) {
        if (reservation != null) {

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Código da reserva", reservation.getCode());
                jsonObject.put("Horário da reserva", dateFormat.format(reservation.getBeginDate()));
                jsonObject.put("Número de pessoas", reservation.getQntAttendees());

                track("CHECKIN", jsonObject);
            } catch (JSONException e) {}
        }
    }

    public static void trackCityChanged(String cityName) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Cidade", cityName);
            track("ALTEROU CIDADE", jsonObject);
        } catch (JSONException e) {}
    }

    public static void trackAccess() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Data do acesso", dateFormat.format(new Date()));
            track("ACESSO", jsonObject);
        } catch (JSONException e) {}
    }

    public static void trackReservationChanged(Reservation reservation) {
        if (reservation != null) {

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Código da reserva", reservation.getCode());
                jsonObject.put("Horário da reserva", dateFormat.format(reservation.getBeginDate()));
                jsonObject.put("Número de pessoas", reservation.getQntAttendees());

                track("ALTEROU RESERVA", jsonObject);
            } catch (JSONException e) {
            }
        }
    }

    public static void trackLogin() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Data do login", dateFormat.format(new Date()));

            track("LOGIN", jsonObject);
        } catch (JSONException e) {}
    }

    public static void trackLogout() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Data do logout", dateFormat.format(new Date()));

            track("LOGOUT", jsonObject);
        } catch (JSONException e) {}
    }

    public static void trackRegistration() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Data de registro", dateFormat.format(new Date()));
            track("REGISTROU NO APLICATIVO", jsonObject);
        } catch (JSONException e) {}
    }

    /**
     * Login and registration made during a reservation reuse the date keys of the plain versions
     * but send separate event names.
     */
    public static void trackLoginAtReservation() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Data do login", dateFormat.format(new Date()));
            track("LOGIN NA RESERVA", jsonObject);
        } catch (JSONException e) {
        }
    }

    public static void trackRegistrationAtReservation() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Data de registro", dateFormat.format(new Date()));
            track("CADASTRO NA RESERVA", jsonObject);
        } catch (JSONException e) {}
    }

    /**
     * These four events carry no properties of their own. They get user properties only when a
     * user is set; otherwise null is passed to Mixpanel.
     */
    public static void trackPasswordChanged() {

        track("ALTEROU SENHA", null);
    }

    public static void trackFeedback() {

        track("FEEDBACK", null);
    }

    public static void trackProfileCompleted() {

        track("COMPLETOU DADOS", null);
    }

    public static void trackReservationChangeStarted() {

        track("INICIOU ALTERACAO DE RESERVA RESTAURANTE", null);
    }
}

/*
 * Wraps ApiService so the rest of the app passes typed arguments instead of raw maps and query
 * strings. The constructor sets up OkHttp with a header interceptor and a logging interceptor,
 * then builds Retrofit with the shared Gson from CallariaApplication. getInstance hands out one
 * lazily created instance. Each public method turns its arguments into the keys and string formats
 * the server expects: fixed date patterns, phone numbers without parentheses or dashes, passwords
 * passed through NetworkUtils.encryptPassword, and unused filters as empty strings. It then
 * returns an unstarted Call.
 */
package br.com.callaria.network;

import android.text.TextUtils;

import br.com.callaria.CallariaApplication;
import br.com.callaria.model.Filter;
import br.com.callaria.model.Rating;
import br.com.callaria.model.Reservation;
import br.com.callaria.model.Shift;
import br.com.callaria.model.User;

import br.com.callaria.util.NetworkUtils;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CallariaService
{
    /**
     * Retrofit proxy created once in the constructor; every request method delegates to it.
     */
    private ApiService service;
    private static CallariaService instance;

    /**
     * Public, so a direct new CallariaService() builds its own OkHttpClient and Retrofit, separate
     * from the one getInstance returns.
     */
    public CallariaService()
    {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs only the request line and the response status line, with no headers or
        // bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Application interceptors run in the order added, so the logging interceptor sees the
        // request after its headers are set.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    // Request.Builder.headers replaces every header already on the request with
                    // the set from buildHeaders, instead of appending to it.
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // adds the JSON and token headers to every request
                        return chain.proceed(chain.request().newBuilder()
                                .headers(buildHeaders("cmVzZXJ2YXRpb21vYmlsZWFwaQ=="))
                                .build());
                    }
                })
                .addInterceptor(logging)
                .build();

        // The base URL comes from the system property callaria.api.url when set, else a built-in
        // default; Retrofit requires it to end with "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("callaria.api.url", "https://api.booking.example/api/Service/"))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(CallariaApplication.getGson()))
                .build();

        // Retrofit returns a dynamic proxy that turns each annotated ApiService method into an
        // HTTP call.
        this.service = retrofit.create(ApiService.class);
    }

    /**
     * Gets instance of CallariaService (Singleton)
     * @return Instance of CallariaService
     */
    public static CallariaService getInstance() {
        // Created on the first call; each later call returns that same object.
        if (instance == null) {
            instance = new CallariaService();
        }

        return instance;
    }

    /**
     * Shared body builder for reservation creation; the only caller, the public overload, passes 0
     * for reservationId, so IdReserva is left out of that request.
     */
    private Call<ApiResponse<Reservation>> createReservation(long userId, long reservationId, long establishmentId, Date date,
                                int quantity, long shiftId, String name, String phoneNumber, Date birthday) {
        Map<String, Object> object = new HashMap<>();
        object.put("IdUsuarioMobile", userId);

        // Ids of 0 or below are omitted instead of being sent as 0.
        if (reservationId > 0) {
            object.put("IdReserva", reservationId);
        }

        if (establishmentId > 0) {
            object.put("IdEstabelecimento", establishmentId);
        }

        // Uses a space between date and time, unlike the 'T' pattern Gson applies to responses; a
        // start of 19:30 is sent as HH:mm:ss 19:30:00 in the device's time zone.
        SimpleDateFormat formatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        object.put("InicioDate", formatDateTime.format(date));
        object.put("QuantidadePessoaInt", quantity);
        object.put("IdTurno", shiftId);

        // The guest's name, phone and birthday are sent only when all three are present; if any
        // one is missing, none of them is sent.
        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phoneNumber) && birthday != null)
        {
            object.put("NomeUsuarioStr", name);
            // Only parentheses and dashes are removed: "(12) 3456-7890" becomes "12 34567890",
            // keeping the space.
            object.put("TelefoneUsuarioStr", phoneNumber.replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", ""));

            // The birthday is sent as a date only, with no time part.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            object.put("NascimentoUsuarioDate", format.format(birthday));
        }

        return this.service.createReservation(object);
    }

    /**
     * Static so the anonymous interceptor can call it; a null or empty token leaves the Token
     * header out, otherwise its value is "Basic " followed by the token.
     */
    private static Headers buildHeaders(String token) {
        Headers.Builder builder = new Headers.Builder();
        builder.add("Content-Type", "application/json");
        builder.add("Accept", "application/json");

        if (token != null && !token.isEmpty()) {
            builder.add("Token", "Basic "+token);
        }
        return builder.build();
    }

    /**
     * Scores and the people count are sent as given, with no range check here.
     */
    public Call<ApiResponse<Rating>> rateReservation(long reservationId, int numberOfPeople, int service, int ambient, int food, int cost, String comment) {
        Map<String, Object> object = new HashMap<>();
        object.put("IdReserva", reservationId);
        object.put("QtdePessoaUsuarioInt", numberOfPeople);
        object.put("AtendimentoInt", service);
        object.put("AmbienteInt", ambient);
        object.put("ComidaInt", food);
        object.put("CustoBeneficioInt", cost);
        object.put("ComentarioStr", comment);

        return this.service.rateReservation(object);
    }

    /**
     * lastUpdate is in epoch milliseconds; only its day in the device's time zone is sent, so the
     * time of day is dropped.
     */
    public Call<ApiResponse<List<Reservation>>> getReservations(long userId, long lastUpdate)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String lastUpdateString = format.format(new Date(lastUpdate));

        return this.service.getReservations(userId, lastUpdateString);
    }

    /**
     * The QR code text is passed through unchanged for the server to check.
     */
    public Call<ApiResponse<Reservation>> confirmReservation(long userId, long reservationId, long establishmentId, String qrCode)
    {
        Map<String, Object> object = new HashMap<>();
        object.put("IdUsuarioMobile", userId);
        object.put("IdReserva", reservationId);
        object.put("IdEstabelecimento", establishmentId);
        object.put("QrCodeStr", qrCode);

        return this.service.confirmReservation(object);
    }

    /**
     * Same time format as creation, but it carries no establishment or guest fields; the
     * reservation is identified by IdReserva.
     */
    public Call<ApiResponse<Reservation>> editReservation(long userId, long reservationId, Date date, int quantity, long shiftId)
    {
        Map<String, Object> object = new HashMap<>();
        object.put("IdUsuarioMobile", userId);
        object.put("IdReserva", reservationId);

        SimpleDateFormat formatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        object.put("InicioDate", formatDateTime.format(date));
        object.put("QuantidadePessoaInt", quantity);
        object.put("IdTurno", shiftId);

        return this.service.editReservation(object);
    }

    /**
     * Delegates with reservationId 0, so the body carries no IdReserva.
     */
    public Call<ApiResponse<Reservation>> createReservation(long userId, long establishmentId, Date date, int quantity, long shiftId, String name, String phoneNumber, Date birthday) {
        return createReservation(userId, 0, establishmentId, date, quantity, shiftId, name, phoneNumber, birthday);
    }

    /**
     * Sends only the user id and the processed password, so this update changes the password and
     * nothing else.
     */
    public Call<ApiResponse<User>> updateUser(long userId, String password) {
        Map<String, Object> object = new HashMap<>();
        object.put("IdUsuarioMobile", userId);
        object.put("SenhaStr", NetworkUtils.encryptPassword(password));

        return this.service.updateUser(object);
    }

    /**
     * Unlike registerDevice, this also sends IdDispositivo; both methods send the same TipoInt
     * value of 2, so change them together.
     */
    public Call<ApiResponse<JsonObject>> updateDevice(long userId, String deviceId, String token)
    {
        Map<String, Object> object = new HashMap<>();
        object.put("IdDispositivo", deviceId);
        object.put("TokenNotificacaoStr", token);
        object.put("TipoInt", 2);
        object.put("IdUsuarioMobile", userId);

        return this.service.updateDevice(object);
    }

    public Call<ApiResponse<JsonElement>> recoverPassword(String email) {
        Map<String, Object> object = new HashMap<>();
        object.put("EmailStr", email);

        return this.service.recoverPassword(object);
    }

    /**
     * The server receives every filter as a query parameter; unused filters are sent as empty
     * strings rather than left out.
     */
    public Call<ApiResponse<JsonElement>> getEstablishments(String city, double latitude, double longitude, String establishmentName,
                          List<Filter> categories, boolean openNow, int numberOfPeople, Date selectedDate, Shift.Type shiftType, int page)
    {
        String latitudeString = "";
        String longitudeString = "";

        // (0, 0) counts as "no location": both coordinates are sent if either is non-zero, so
        // latitude -23.5 with longitude 0 still sends both.
        if (latitude != 0 || longitude != 0) {
            latitudeString = String.valueOf(latitude);
            longitudeString = String.valueOf(longitude);
        }

        String categoryString = "";

        // if categories not null and categories selected we get all filter items that selected
        if(categories != null) {
            for (Filter category : categories) {
                for (Filter filter : category.getChildrenSelected()) {
                    categoryString = categoryString + filter.getId() + ",";
                }
            }

            // if categoryString not empty we remove the last ','
            if (!categoryString.isEmpty()) {
                categoryString = categoryString.substring(0, categoryString.length() - 1);
            }
        }

        String openDateTime = "";

        // Sends the current device time with slashes (yyyy/MM/dd HH:mm:ss), a different pattern
        // from the dashed one used in reservation bodies.
        if(openNow) {
            SimpleDateFormat formatDateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            openDateTime = formatDateTime.format(new Date());
        }

        String peopleNumberString = "";
        String selectedDateString = "";
        String shiftTypeString = "";

        // The people count, date and shift type are sent only together; if any of them is missing
        // or the count is 0, all three go out empty.
        if(numberOfPeople > 0 && selectedDate != null && shiftType != null) {
            peopleNumberString = String.valueOf(numberOfPeople);

            SimpleDateFormat selectedDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            selectedDateString = selectedDateFormat.format(selectedDate);
            // The shift type is sent as its numeric id, not its name.
            shiftTypeString = String.valueOf(shiftType.id);
        }

        return this.service.getEstablishments(page, establishmentName, city, latitudeString, longitudeString,
                categoryString, openDateTime, peopleNumberString, selectedDateString, shiftTypeString);
    }

    /**
     * Name-only search: city, location, categories, open-now and reservation filters are all left
     * empty.
     */
    public Call<ApiResponse<JsonElement>> getEstablishments(String establishmentName, int page) {
        return getEstablishments("", 0, 0, establishmentName, null, false, 0, null, null, page);
    }

    /**
     * The password goes through the same NetworkUtils.encryptPassword step as in register and
     * updateUser, so the values match on the server.
     */
    public Call<ApiResponse<User>> login(String email, String password)
    {
        Map<String, Object> object = new HashMap<>();
        object.put("EmailStr", email);
        object.put("SenhaStr", NetworkUtils.encryptPassword(password));

        return this.service.authenticate(object);
    }

    public Call<ApiResponse<JsonObject>> sendFeedback(String name, String email, String message)
    {
        Map<String, Object> object = new HashMap<>();
        object.put("NomeUsuarioStr", name);
        object.put("EmailUsuarioStr", email);
        object.put("MensagemStr", message);

        return this.service.sendFeedback(object);
    }

    /**
     * Name and city are always put, even when null; the phone and the suggestion are added only
     * when non-empty.
     */
    public Call<ApiResponse<JsonElement>> suggestEstablishment(String name, String phoneNumber, String city, String suggestion) {
        Map<String, Object> object = new HashMap<>();
        object.put("NomeFantasiaStr", name);

        if(!TextUtils.isEmpty(phoneNumber)) {
            object.put("TelefoneStr", phoneNumber.replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", ""));
        }

        object.put("CidadeStr", city);

        if(!TextUtils.isEmpty(suggestion)) {
            object.put("SugestaoMensagemStr", suggestion);
        }

        return this.service.suggestEstablishment(object);
    }

    /**
     * The phone is sent only when a birthday is also given, while a birthday alone is still sent;
     * the request goes to the same register endpoint as email sign-up.
     */
    public Call<ApiResponse<User>> registerFacebook(String name, String email, String facebookToken, Date birthday, String phoneNumber)
    {
        Map<String, Object> object = new HashMap<>();
        object.put("NomeStr", name);
        object.put("EmailStr", email);
        object.put("TokenFacebookStr", facebookToken);

        if(!TextUtils.isEmpty(phoneNumber) && birthday != null) {
            object.put("TelefoneStr", phoneNumber.replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", ""));
        }

        if (birthday != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            object.put("NascimentoDate", format.format(birthday));
        }

        return this.service.register(object);
    }

    /**
     * Exposes the raw proxy for endpoints with no wrapper here, such as getCities, getRatings,
     * getEstablishment, getShifts, getCategories, getTerms and getPrivacyPolicy.
     */
    public ApiService getService() {
        return service;
    }

    public Call<ApiResponse<Reservation>> cancelReservation(long reservationId, long userId) {
        Map<String, Object> object = new HashMap<>();
        object.put("IdReserva", reservationId);
        object.put("IdUsuarioMobile", userId);

        return this.service.cancelReservation(object);
    }

    /**
     * Has no IdDispositivo, which separates this registration from updateDevice.
     */
    public Call<ApiResponse<JsonObject>> registerDevice(long userId, String token)
    {
        Map<String, Object> object = new HashMap<>();
        object.put("TokenNotificacaoStr", token);
        object.put("TipoInt", 2);
        object.put("IdUsuarioMobile", userId);

        return this.service.registerDevice(object);
    }

    public Call<ApiResponse<User>> register(String email, String password)
    {
        Map<String, Object> object = new HashMap<>();
        object.put("EmailStr", email);
        object.put("SenhaStr", NetworkUtils.encryptPassword(password));

        return this.service.register(object);
    }

    /**
     * These keys are lower camel case (idUsuario, cidade), unlike the Str/Int-suffixed keys of the
     * other bodies.
     */
    public Call<ApiResponse<JsonElement>> updateCity(long userId, String city)
    {
        Map<String, Object> object = new HashMap<>();
        object.put("idUsuario", userId);
        object.put("cidade", city);

        return this.service.updateCity(object);
    }
}

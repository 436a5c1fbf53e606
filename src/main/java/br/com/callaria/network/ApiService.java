/*
 * Declares each REST call as a Retrofit method, turned into real HTTP requests by the proxy that
 * CallariaService creates with retrofit.create. GET methods carry their inputs as query or path
 * parameters. POST and PUT methods take a single Map body that Gson writes as a JSON object. Each
 * method only builds a Call; nothing is sent until a caller executes or enqueues it, for example
 * with a ResponseCallback.
 */
package br.com.callaria.network;

import br.com.callaria.model.Establishment;
import br.com.callaria.model.Filter;
import br.com.callaria.model.Rating;
import br.com.callaria.model.Reservation;
import br.com.callaria.model.Shift;
import br.com.callaria.model.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoint declarations. Paths are relative to the base URL set in CallariaService, and every
 * response is wrapped in ApiResponse.
 */
public interface ApiService
{
    /**
     * The payload is a plain list of city names with no further model.
     */
    @GET("GetCidadesEstabelecimento")
    Call<ApiResponse<List<String>>> getCities();

    /**
     * Returns JsonElement rather than a list so RatingsCallback can read the page count that sits beside the
     * items.
     */
    @GET("GetAvaliacoes")
    Call<ApiResponse<JsonElement>> getRatings(@Query("pagina") int page, @Query("idEstabelecimento") long establishmentId);

    /**
     * All filters are Strings. CallariaService passes "" for unused ones, so the server receives empty
     * parameters rather than having them left out.
     */
    @GET("GetEstabelecimentos")
    Call<ApiResponse<JsonElement>> getEstablishments(@Query("pagina") int page, @Query("nome") String establishmentName,
                                              @Query("cidade") String city, @Query("latitude") String latitude, @Query("longitude") String longitude,
                                              @Query("categorias") String categories, @Query("aberto") String openDateTime,
                                              @Query("numeroPessoa") String peopleNumber, @Query("dataReserva") String selectedDate,
                                              @Query("tipoTurno") String shiftType);

    /**
     * The id fills the path segment, so id 42 requests GetEstablishment/42.
     */
    @GET("GetEstabelecimento/{establishmentId}")
    Call<ApiResponse<Establishment>> getEstablishment(@Path("establishmentId") long establishmentId);

    /**
     * lastUpdate travels as a formatted string; CallariaService.getReservations sends only the
     * day, as yyyy-MM-dd.
     */
    @GET("GetReservas")
    Call<ApiResponse<List<Reservation>>> getReservations(@Query("idUsuarioMobile") long userId, @Query("dataAtualizacao") String lastUpdate);

    /**
     * The request bodies are maps built in CallariaService, so field names such as "EmailStr" are
     * defined there, not here.
     */
    @POST("AutenticaUsuarioMobile")
    Call<ApiResponse<User>> authenticate(@Body Map<String, Object> object);

    /**
     * The Filter items returned here are what CallariaService.getEstablishments walks to build the
     * comma-separated categorias value from their selected children.
     */
    @GET("GetCategorias")
    Call<ApiResponse<List<Filter>>> getCategories();

    /**
     * The date is sent exactly as the caller's String, with no formatting at this layer.
     */
    @GET("GetTurnosPorHorario")
    Call<ApiResponse<List<Shift>>> getShifts(@Query("idEstabelecimento") long establishmentId, @Query("dataReserva") String date);

    /**
     * The payload is left as a raw JsonElement, so its shape is read by the caller rather than by
     * a model class.
     */
    @POST("RecuperaSenhaUsuarioMobile")
    Call<ApiResponse<JsonElement>> recoverPassword(@Body Map<String, Object> object);

    /**
     * The payload is a single String carried in data.
     */
    @GET("GetTermoUso")
    Call<ApiResponse<String>> getTerms();

    /**
     * Used by both email/password registration and Facebook registration in CallariaService; the
     * same path with PUT is updateUser.
     */
    @POST("UsuarioMobile")
    Call<ApiResponse<User>> register(@Body Map<String, Object> object);

    @GET("GetPoliticaPrivacidade")
    Call<ApiResponse<String>> getPrivacyPolicy();

    /**
     * Same path as register; only the HTTP method tells the server this is an update.
     */
    @PUT("UsuarioMobile")
    Call<ApiResponse<User>> updateUser(@Body Map<String, Object> object);

    /**
     * Each reservation endpoint returns the affected Reservation in data.
     */
    @PUT("CancelarReserva")
    Call<ApiResponse<Reservation>> cancelReservation(@Body Map<String, Object> object);

    @PUT("AtualizaCidadeUsuario")
    Call<ApiResponse<JsonElement>> updateCity(@Body Map<String, Object> object);

    @POST("SugerirEstabelecimento")
    Call<ApiResponse<JsonElement>> suggestEstablishment(@Body Map<String, Object> object);

    @POST("RealizarReserva")
    Call<ApiResponse<Reservation>> createReservation(@Body Map<String, Object> object);

    @PUT("EditarReserva")
    Call<ApiResponse<Reservation>> editReservation(@Body Map<String, Object> object);

    @PUT("ConfirmaReserva")
    Call<ApiResponse<Reservation>> confirmReservation(@Body Map<String, Object> object);

    @POST("Avaliacao")
    Call<ApiResponse<Rating>> rateReservation(@Body Map<String, Object> object);

    /**
     * JsonObject instead of JsonElement, so Gson expects data to be an object or null.
     */
    @POST("EnviaFeedback")
    Call<ApiResponse<JsonObject>> sendFeedback(@Body Map<String, Object> object);

    /**
     * Dispositivo is posted to register a device and put to update it; only the HTTP method
     * differs.
     */
    @POST("Dispositivo")
    Call<ApiResponse<JsonObject>> registerDevice(@Body Map<String, Object> object);

    @PUT("Dispositivo")
    Call<ApiResponse<JsonObject>> updateDevice(@Body Map<String, Object> object);
}

package br.com.callaria.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.callaria.model.Establishment;
import br.com.callaria.model.User;

import com.google.gson.JsonElement;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import retrofit2.Call;

/** The real client and the app's Gson against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallariaServiceTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("callaria.api.url", server.baseUrl());
        CallariaService.reset();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper, where Retrofit posts its callbacks, until box[0] is set (5 s at most). */
    private static Object await(Object[] box) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (box[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer from the server", box[0]);
        return box[0];
    }

    private static <T> ResponseCallback<T> into(final Object[] box) {
        return new ResponseCallback<T>() {
            @Override
            public void onSuccess(Call<ApiResponse<T>> call, T data) {
                box[0] = data;
            }

            @Override
            public void onError(Call<ApiResponse<T>> call, Throwable t, String message) {
                box[0] = t != null ? t : "error: " + message;
            }
        };
    }

    @Test
    public void loginSucceedsAndAWrongPasswordGivesTheServersMessage() throws Exception {
        CallariaService service = CallariaService.getInstance();
        Object[] registered = new Object[1];
        service.register("rede@example.com", "segredo1").enqueue(into(registered));
        assertTrue(String.valueOf(registered[0]), await(registered) instanceof User);

        Object[] logged = new Object[1];
        service.login("rede@example.com", "segredo1").enqueue(into(logged));
        User user = (User) await(logged);
        assertEquals("rede@example.com", user.getEmail());
        assertTrue(user.getId() > 0);

        final Object[] refused = new Object[3];
        service.login("rede@example.com", "errada12").enqueue(new ResponseCallback<User>() {
            @Override
            public void onSuccess(Call<ApiResponse<User>> call, User data) {
                refused[0] = "success";
            }

            @Override
            public void onError(Call<ApiResponse<User>> call, Throwable t, String message) {
                refused[1] = t;
                refused[2] = message;
                refused[0] = "error";
            }
        });
        assertEquals("error", await(refused));
        assertNull(refused[1]);
        assertFalse(((String) refused[2]).isEmpty());
    }

    @Test
    public void searchPageFilteredByCityThroughEstablishmentsCallback() throws Exception {
        CallariaService service = CallariaService.getInstance();
        Object[] cities = new Object[1];
        service.getService().getCities().enqueue(CallariaServiceTest.<List<String>>into(cities));
        final String city = ((List<?>) await(cities)).get(0).toString();

        final Object[] page = new Object[3];
        service.getEstablishments(city, 0, 0, "", null, false, 0, null, null, 1).enqueue(new EstablishmentsCallback() {
            @Override
            public void onEstablishments(Call<ApiResponse<JsonElement>> call, int numberPages, List<Establishment> establishments) {
                page[1] = numberPages;
                page[2] = establishments;
                page[0] = "page";
            }

            @Override
            public void onError(Call<ApiResponse<JsonElement>> call, Throwable t, String message) {
                page[0] = "error: " + message + " " + t;
            }
        });
        assertEquals("page", await(page));
        assertTrue((Integer) page[1] >= 1);
        @SuppressWarnings("unchecked")
        List<Establishment> establishments = (List<Establishment>) page[2];
        assertFalse(establishments.isEmpty());
        for (Establishment establishment : establishments) {
            assertEquals(city, establishment.getCity());
            assertNotNull(establishment.coordinate);
        }
    }
}

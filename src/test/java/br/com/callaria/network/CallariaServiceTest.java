package br.com.callaria.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.callaria.TestSupport;
import br.com.callaria.model.Establishment;
import br.com.callaria.model.User;

import com.google.gson.JsonElement;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;

/** The real client and the app's Gson against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallariaServiceTest extends TestSupport {

    @Test
    public void loginSucceedsAndAWrongPasswordGivesTheServersMessage() throws Exception {
        CallariaService service = CallariaService.getInstance();
        fetch(service.register("rede@example.com", "segredo1"));

        User user = fetch(service.login("rede@example.com", "segredo1"));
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
        await("answered", () -> refused[0] != null);
        assertEquals("error", refused[0]);
        assertNull(refused[1]);
        assertFalse(((String) refused[2]).isEmpty());
    }

    @Test
    public void searchPageFilteredByCityThroughEstablishmentsCallback() throws Exception {
        CallariaService service = CallariaService.getInstance();
        final String city = fetch(service.getService().getCities()).get(0);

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
        await("answered", () -> page[0] != null);
        assertEquals("page", page[0]);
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

/*
 * Drives MainActivity, the home screen, through its navigation drawer under Robolectric, against
 * the TestSupport server. choose runs a menu item and idles the main looper, so fragment changes
 * and started activities are in place before the asserts. page reads whichever fragment sits in
 * main_container. Tests that need an account call signIn before building the home screen, so the
 * menu and pages see a stored user.
 */
package br.com.callaria.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import br.com.callaria.R;
import br.com.callaria.TestSupport;
import br.com.callaria.model.City;
import br.com.callaria.model.User;
import br.com.callaria.ui.LoginActivity;
import br.com.callaria.ui.MainActivity;
import br.com.callaria.ui.SuggestEstablishmentFragment;
import br.com.callaria.ui.fragment.ChangePasswordFragment;
import br.com.callaria.ui.fragment.EstablishmentListFragment;
import br.com.callaria.util.NetworkUtils;

/** The home screen and its pages: jobs 7 (password change), 10 (suggestion page) and 11 (log out). */
@RunWith(RobolectricTestRunner.class)
public class AccountHomeTest extends TestSupport {

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Fragment page(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * performIdentifierAction runs the item's handler as a tap would, and idle then runs the tasks
     * it posted, such as fragment commits.
     */
    private static void choose(MainActivity home, int item) {
        Menu menu = ((NavigationView) home.findViewById(R.id.main_navigation)).getMenu();
        menu.performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeShowsTheListAndLoadsTheCities() throws Exception {
        MainActivity home = home();
        assertTrue(page(home) instanceof EstablishmentListFragment);
        Menu menu = ((NavigationView) home.findViewById(R.id.main_navigation)).getMenu();
        // With no stored user the login item shows and the reservations item is hidden.
        assertTrue(menu.findItem(R.id.main_item_login).isVisible());
        assertFalse(menu.findItem(R.id.main_item_reservations).isVisible());
        // The city list fills in after start, so the test waits until the stored table has rows.
        await("cities", () -> City.findAll().size() > 0);
        assertNotNull(City.findByName("São Paulo"));

        choose(home, R.id.main_item_login);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login opened from the menu carries forceShow true, so the form shows instead of
        // forwarding.
        assertTrue(login.getBooleanExtra("forceShow", false));
    }

    @Test
    public void changeThePassword() throws Exception {
        signIn();
        MainActivity home = home();
        choose(home, R.id.main_item_change_password);
        assertTrue(page(home) instanceof ChangePasswordFragment);
        // A wrong old password changes nothing.
        type(home, R.id.change_password_til_old, "errada123");
        type(home, R.id.change_password_til_new, "nova1234");
        type(home, R.id.change_password_til_new_repeat, "nova1234");
        home.findViewById(R.id.change_btn_change).performClick();
        await("refused", () -> dialogMessage(home, "alertDialog") != null);
        // After the refusal the server still holds the old password; comparing through
        // NetworkUtils.encryptPassword keeps the test independent of the encoding.
        assertEquals(NetworkUtils.encryptPassword("senha123"), server.user(SEEDED_EMAIL).get("SenhaStr").getAsString());
        // The refusal alert is confirmed first, so the second attempt's result is not confused
        // with it.
        confirm(home, "alertDialog");
        // Only the old password is retyped; both new-password fields keep "nova1234" from the
        // first attempt.
        type(home, R.id.change_password_til_old, "senha123");
        home.findViewById(R.id.change_btn_change).performClick();
        await("changed", () -> "Senha alterada com sucesso.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(NetworkUtils.encryptPassword("nova1234"),
                server.user(SEEDED_EMAIL).get("SenhaStr").getAsString());
        // After a successful change the new-password field is emptied.
        assertEquals("", til(home, R.id.change_password_til_new).getEditText().getText().toString());
    }

    @Test
    public void suggestFromTheHomeScreenThenBackToTheList() throws Exception {
        signIn();
        final MainActivity home = home();
        choose(home, R.id.main_item_recomendation);
        assertTrue(page(home) instanceof SuggestEstablishmentFragment);
        type(home, R.id.suggest_til_name, "Cantina Nova");
        type(home, R.id.suggest_til_city, "São Paulo");
        home.findViewById(R.id.suggest_btn_send).performClick();
        // Sending a suggestion returns the home screen to the list page.
        await("back to the list", () -> page(home) instanceof EstablishmentListFragment);
        assertEquals("Cantina Nova", server.suggestions().get(0).get("NomeFantasiaStr").getAsString());
    }

    @Test
    public void logOut() {
        signIn();
        MainActivity home = home();
        choose(home, R.id.main_item_logout);
        assertNull(User.getUser(app));
        assertTrue(home.isFinishing());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default here is true, so a false result proves the extra was set to false, letting
        // the login screen decide from stored state.
        assertFalse(login.getBooleanExtra("forceShow", true));
    }
}

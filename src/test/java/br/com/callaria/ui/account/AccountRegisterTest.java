/*
 * Drives the registration screen through two sign-up paths and checks where each one ends. The
 * e-mail form is tried first with mismatched passwords and then with matching ones, and the
 * Facebook button is given a prepared account. Each path must finish the screen, open
 * MainActivity, store the user locally and leave a matching record on the server.
 */
package br.com.callaria.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.facebook.FacebookSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.callaria.R;
import br.com.callaria.TestSupport;
import br.com.callaria.model.User;
import br.com.callaria.util.NetworkUtils;
import br.com.callaria.ui.MainActivity;
import br.com.callaria.ui.RegisterActivity;

/** Job 5: sign up with e-mail and through Facebook. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest extends TestSupport {

    /**
     * Starts RegisterActivity with the activity_origin extra set to 11 and runs it through setup,
     * so its views exist before a test types into them.
     */
    private RegisterActivity open() {
        return Robolectric.buildActivity(RegisterActivity.class,
                new Intent(app, RegisterActivity.class).putExtra("activity_origin", 11)).setup().get();
    }

    @Test
    public void signUpWithEmail() throws Exception {
        final RegisterActivity register = open();
        type(register, R.id.register_til_email, "novo@exemplo.com");
        type(register, R.id.register_til_password, "segredo1");
        type(register, R.id.register_til_password_repet, "segredo2");
        register.findViewById(R.id.register_btn_register).performClick();
        // Mismatched repeats must put an error on the repeat field and must not start any screen.
        assertEquals("As senhas não conferem", error(register, R.id.register_til_password_repet));
        assertNull(nextScreen(register));

        // Only the repeat field is retyped; the e-mail and first password typed above are kept.
        type(register, R.id.register_til_password_repet, "segredo1");
        click(register, R.id.register_btn_register);
        await("signed up", register::isFinishing);
        assertEquals(MainActivity.class.getName(), nextScreen(register));
        assertEquals("novo@exemplo.com", User.getUser(app).getEmail());
        // The server keeps the password in the form NetworkUtils.encryptPassword gives, so the
        // check compares against that form rather than against the typed text.
        assertEquals(NetworkUtils.encryptPassword("segredo1"), server.user("novo@exemplo.com").get("SenhaStr").getAsString());
    }

    @Test
    public void signUpThroughFacebook() throws Exception {
        // The account given here is what the Facebook sign-in hands back: its name becomes the
        // local user's name and its id appears on the server as TokenFacebookStr.
        FacebookSdk.setAccount(new JSONObject(
                "{\"id\":\"fb-42\",\"name\":\"João Lima\",\"email\":\"joao@exemplo.com\",\"birthday\":\"07/01/1985\"}"));
        final RegisterActivity register = open();
        register.findViewById(R.id.register_btn_register_facebook).performClick();
        await("signed up", register::isFinishing);
        assertEquals(MainActivity.class.getName(), nextScreen(register));
        assertEquals("João Lima", User.getUser(app).getName());
        assertEquals("fb-42", server.user("joao@exemplo.com").get("TokenFacebookStr").getAsString());
    }
}

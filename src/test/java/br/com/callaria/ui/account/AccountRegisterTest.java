package br.com.callaria.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.FacebookSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.callaria.R;
import br.com.callaria.model.User;
import br.com.callaria.util.NetworkUtils;
import br.com.callaria.ui.MainActivity;
import br.com.callaria.ui.RegisterActivity;

/** Job 5: sign up with e-mail and through Facebook. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest extends AccountTestBase {

    private RegisterActivity open() {
        return Robolectric.buildActivity(RegisterActivity.class,
                new Intent(context, RegisterActivity.class).putExtra("activity_origin", 11)).setup().get();
    }

    @Test
    public void signUpWithEmail() throws Exception {
        final RegisterActivity register = open();
        type(til(register, R.id.register_til_email), "novo@exemplo.com");
        type(til(register, R.id.register_til_password), "segredo1");
        type(til(register, R.id.register_til_password_repet), "segredo2");
        register.findViewById(R.id.register_btn_register).performClick();
        assertEquals("As senhas não conferem", error(til(register, R.id.register_til_password_repet)));
        assertNull(nextStarted(register));

        shadowOf(Looper.getMainLooper()).idle();
        type(til(register, R.id.register_til_password_repet), "segredo1");
        register.findViewById(R.id.register_btn_register).performClick();
        waitUntil(register::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(register));
        assertEquals("novo@exemplo.com", User.getUser(context).getEmail());
        assertEquals(NetworkUtils.encryptPassword("segredo1"), server.user("novo@exemplo.com").get("SenhaStr").getAsString());
    }

    @Test
    public void signUpThroughFacebook() throws Exception {
        FacebookSdk.setAccount(new JSONObject(
                "{\"id\":\"fb-42\",\"name\":\"João Lima\",\"email\":\"joao@exemplo.com\",\"birthday\":\"07/01/1985\"}"));
        final RegisterActivity register = open();
        register.findViewById(R.id.register_btn_register_facebook).performClick();
        waitUntil(register::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(register));
        assertEquals("João Lima", User.getUser(context).getName());
        assertEquals("fb-42", server.user("joao@exemplo.com").get("TokenFacebookStr").getAsString());
    }
}

package br.com.callaria.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.callaria.R;
import br.com.callaria.model.User;
import br.com.callaria.ui.FacebookEmailActivity;
import br.com.callaria.ui.LoginActivity;
import br.com.callaria.ui.MainActivity;

/** Jobs 1-4 and 6: launch, e-mail login, password recovery, register later, Facebook login. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends AccountTestBase {

    private LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    @Test
    public void launchShowsTheLoginFormOrGoesOnWithAStoredSession() {
        LoginActivity login = launch();
        assertFalse(login.isFinishing());
        assertNotNull(login.findViewById(R.id.login_til_email));
        assertNull(nextStarted(login));

        signIn(1, "teste@callaria.com.br");
        LoginActivity again = launch();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(again));
    }

    @Test
    public void logInChecksTheFieldsThenSignsInWithTheServer() throws Exception {
        final LoginActivity login = launch();
        login.findViewById(R.id.login_iv_enter).performClick();
        assertEquals("O campo E-mail é obrigatório", error(til(login, R.id.login_til_email)));
        assertEquals("O campo Senha é obrigatório", error(til(login, R.id.login_til_password)));

        type(til(login, R.id.login_til_email), "teste@callaria");
        type(til(login, R.id.login_til_password), "123");
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.login_iv_enter).performClick();
        assertEquals("E-mail inválido", error(til(login, R.id.login_til_email)));
        assertEquals("A senha deve ter no mínimo 6 caracteres", error(til(login, R.id.login_til_password)));

        type(til(login, R.id.login_til_email), "teste@callaria.com.br");
        type(til(login, R.id.login_til_password), "errada123");
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.login_iv_enter).performClick();
        waitUntil(() -> alert(login) != null);
        assertEquals("E-mail ou senha inválidos.", alert(login));

        type(til(login, R.id.login_til_password), "senha123");
        login.findViewById(R.id.login_iv_enter).performClick();
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(login));
        assertEquals("teste@callaria.com.br", User.getUser(context).getEmail());
    }

    @Test
    public void recoverPasswordFromTheDialog() throws Exception {
        final LoginActivity login = launch();
        login.findViewById(R.id.login_forgot_password).performClick();
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText email = (EditText) dialog.findViewById(R.id.forgot_password_email);

        email.setText("ninguem");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals("E-mail inválido", email.getError().toString());

        email.setText("ninguem@callaria.com.br");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> alert(login) != null);
        assertEquals("Não há usuário cadastrado com este e-mail.", alert(login));

        email.setText("teste@callaria.com.br");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !dialog.isShowing() && login.getString(R.string.msg_recovery_password_success).equals(alert(login)));
    }

    @Test
    public void recoveryWithTheServerDownShowsTheGenericError() throws Exception {
        final LoginActivity login = launch();
        server.stop();
        login.findViewById(R.id.login_forgot_password).performClick();
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.forgot_password_email)).setText("teste@callaria.com.br");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> alert(login) != null);
        assertEquals(login.getString(R.string.error_generic), alert(login));
        server = apiserver.ApiServer.start(0);
    }

    @Test
    public void registerLaterReachesTheHomeScreenAsAGuest() {
        LoginActivity login = launch();
        login.findViewById(R.id.login_register_later).performClick();
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(login));
        assertTrue(User.isRegisterLater(context));
        assertNull(User.getUser(context));

        LoginActivity next = launch();
        assertEquals(MainActivity.class.getName(), nextStarted(next));
    }

    @Test
    public void logInThroughFacebookAndTypeTheMissingEmail() throws Exception {
        FacebookSdk.setAccount(new JSONObject("{\"id\":\"fb-77\",\"name\":\"Maria Souza\",\"birthday\":\"03/14/1991\"}"));
        final LoginActivity login = launch();
        login.findViewById(R.id.login_btn_facebook).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FacebookEmailActivity.class.getName(), next.getComponent().getClassName());

        final FacebookEmailActivity email = Robolectric.buildActivity(FacebookEmailActivity.class, next).setup().get();
        assertEquals("Olá, Maria Souza! Informe seu e-mail para concluir o cadastro.",
                ((TextView) email.findViewById(R.id.register_tv_welcome_user)).getText().toString());
        type(til(email, R.id.register_til_email), "maria@exemplo.com");
        email.findViewById(R.id.register_btn_register).performClick();
        waitUntil(email::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(email));
        assertEquals("fb-77", server.user("maria@exemplo.com").get("TokenFacebookStr").getAsString());

        // The account now has an e-mail on the server; a profile with one signs in directly.
        FacebookSdk.setAccount(new JSONObject("{\"id\":\"fb-77\",\"name\":\"Maria Souza\",\"email\":\"maria@exemplo.com\"}"));
        final LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("forceShow", true)).setup().get();
        again.findViewById(R.id.login_btn_facebook).performClick();
        waitUntil(again::isFinishing);
        assertEquals("maria@exemplo.com", User.getUser(context).getEmail());
    }
}

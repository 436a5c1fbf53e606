/*
 * Covers the entry screen. Launched from the launcher, LoginActivity either shows its form or
 * finishes and forwards to MainActivity when a session or a guest choice is stored. The tests
 * check field messages shown before any request, the server's refusal and success, the three
 * outcomes of the recovery dialog and the register-later choice. They also cover sign-in through
 * FacebookSdk.setAccount, where a profile with no e-mail passes through FacebookEmailActivity
 * first. Expected strings are the Portuguese messages the screens show.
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
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.facebook.FacebookSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.callaria.R;
import br.com.callaria.TestSupport;
import br.com.callaria.model.User;
import br.com.callaria.ui.FacebookEmailActivity;
import br.com.callaria.ui.LoginActivity;
import br.com.callaria.ui.MainActivity;

/** Jobs 1-4 and 6: launch, e-mail login, password recovery, register later, Facebook login. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends TestSupport {

    /**
     * With no forceShow extra, the screen decides from stored state whether to show the form.
     */
    private LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    @Test
    public void launchShowsTheLoginFormOrGoesOnWithAStoredSession() {
        LoginActivity login = launch();
        assertFalse(login.isFinishing());
        assertNotNull(login.findViewById(R.id.login_til_email));
        // A null next screen means no activity was started.
        assertNull(nextScreen(login));

        signIn();
        LoginActivity again = launch();
        // With a stored session the second launch finishes at once.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreen(again));
    }

    @Test
    public void logInChecksTheFieldsThenSignsInWithTheServer() throws Exception {
        final LoginActivity login = launch();
        // An empty submit sets the required-field message on both fields.
        click(login, R.id.login_iv_enter);
        assertEquals("O campo E-mail é obrigatório", error(login, R.id.login_til_email));
        assertEquals("O campo Senha é obrigatório", error(login, R.id.login_til_password));

        // This address fails the e-mail format check, and a 3-character password is under the
        // 6-character minimum.
        type(login, R.id.login_til_email, "teste@callaria");
        type(login, R.id.login_til_password, "123");
        click(login, R.id.login_iv_enter);
        assertEquals("E-mail inválido", error(login, R.id.login_til_email));
        assertEquals("A senha deve ter no mínimo 6 caracteres", error(login, R.id.login_til_password));

        // Valid fields reach the server; its refusal shows as the alertDialog message.
        type(login, R.id.login_til_email, "teste@callaria.com.br");
        type(login, R.id.login_til_password, "errada123");
        click(login, R.id.login_iv_enter);
        await("refused", () -> "E-mail ou senha inválidos.".equals(dialogMessage(login, "alertDialog")));

        type(login, R.id.login_til_password, "senha123");
        click(login, R.id.login_iv_enter);
        await("signed in", login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextScreen(login));
        // The signed-in user's e-mail is stored locally.
        assertEquals("teste@callaria.com.br", User.getUser(app).getEmail());
    }

    @Test
    public void recoverPasswordFromTheDialog() throws Exception {
        final LoginActivity login = launch();
        login.findViewById(R.id.login_forgot_password).performClick();
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText email = (EditText) dialog.findViewById(R.id.forgot_password_email);

        email.setText("ninguem");
        // An invalid address keeps the dialog open and sets the field error without a request.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets any posted dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals("E-mail inválido", email.getError().toString());

        email.setText("ninguem@callaria.com.br");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("unknown e-mail", () -> "Não há usuário cadastrado com este e-mail.".equals(dialogMessage(login, "alertDialog")));

        email.setText("teste@callaria.com.br");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Success both closes the recovery dialog and shows the success message.
        await("recovered", () -> !dialog.isShowing() && login.getString(R.string.msg_recovery_password_success).equals(dialogMessage(login, "alertDialog")));
    }

    @Test
    public void registerLaterReachesTheHomeScreenAsAGuest() {
        LoginActivity login = launch();
        login.findViewById(R.id.login_register_later).performClick();
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreen(login));
        // Register-later stores the guest flag but no user, and the next launch still forwards to
        // the home screen.
        assertTrue(User.isRegisterLater(app));
        assertNull(User.getUser(app));

        LoginActivity next = launch();
        assertEquals(MainActivity.class.getName(), nextScreen(next));
    }

    @Test
    public void logInThroughFacebookAndTypeTheMissingEmail() throws Exception {
        // The profile has no e-mail, so the flow must ask for one.
        FacebookSdk.setAccount(new JSONObject("{\"id\":\"fb-77\",\"name\":\"Maria Souza\",\"birthday\":\"03/14/1991\"}"));
        final LoginActivity login = launch();
        click(login, R.id.login_btn_facebook);
        final FacebookEmailActivity email = started(FacebookEmailActivity.class, login);
        assertEquals("Olá, Maria Souza! Informe seu e-mail para concluir o cadastro.", text(email, R.id.register_tv_welcome_user));
        type(email, R.id.register_til_email, "maria@exemplo.com");
        email.findViewById(R.id.register_btn_register).performClick();
        await("signed up", email::isFinishing);
        assertEquals(MainActivity.class.getName(), nextScreen(email));
        // The new server account keeps the profile id as its Facebook token.
        assertEquals("fb-77", server.user("maria@exemplo.com").get("TokenFacebookStr").getAsString());

        // The account now has an e-mail on the server; a profile with one signs in directly.
        FacebookSdk.setAccount(new JSONObject("{\"id\":\"fb-77\",\"name\":\"Maria Souza\",\"email\":\"maria@exemplo.com\"}"));
        // forceShow is needed here, because the session stored by the first half would otherwise
        // make the screen forward at once.
        final LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("forceShow", true)).setup().get();
        again.findViewById(R.id.login_btn_facebook).performClick();
        await("signed in", again::isFinishing);
        assertEquals("maria@exemplo.com", User.getUser(app).getEmail());
    }
}

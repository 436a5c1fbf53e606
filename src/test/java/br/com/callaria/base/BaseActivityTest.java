/*
 * Drives the login form under Robolectric to check how the shared screen behaviour handles three
 * cases: no network, two quick taps, and a failed request with no message from the server. Each
 * test builds the form, fills it through the TestSupport helpers and then looks up fragments by
 * tag: "connectionDialog", "alertDialog" and "tag_progress_dialog". In each test, finding no
 * "tag_progress_dialog" fragment at the end is the check that no progress dialog is left on
 * screen.
 */
package br.com.callaria.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.callaria.R;
import br.com.callaria.TestSupport;
import br.com.callaria.ui.LoginActivity;

/** BaseActivity's checks and dialogs as a screen (the login form) meets them. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest extends TestSupport {

    /**
     * The forceShow extra makes the form appear; AccountLoginTest shows that a launch without it
     * finishes at once when a session is stored.
     */
    private LoginActivity startLoginForm() {
        Intent intent = new Intent(app, LoginActivity.class).putExtra("forceShow", true);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void offlineLoginShowsTheConnectionDialogAndSendsNothing() {
        // A null active network makes the device look offline before the screen exists, so the
        // first network check already sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity activity = startLoginForm();

        type(activity, R.id.login_til_email, "ana@example.com");
        type(activity, R.id.login_til_password, "segredo123");
        click(activity, R.id.login_iv_enter);

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("connectionDialog");
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        // No progress fragment here means no request was started.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_progress_dialog"));
    }

    @Test
    public void aSecondTapWhileWaitingLeavesNoProgressUp() throws Exception {
        final LoginActivity activity = startLoginForm();
        type(activity, R.id.login_til_email, "ana@example.com");
        type(activity, R.id.login_til_password, "errada123");
        // Both taps run while the test holds the server object's monitor, so a server that locks
        // the same monitor to answer cannot reply until both requests are queued; the second tap
        // lands while the first is still pending.
        synchronized (server) { // the server answers both taps after the second one
            click(activity, R.id.login_iv_enter);
            click(activity, R.id.login_iv_enter);
        }
        await("refused", () -> dialogMessage(activity, "alertDialog") != null);
        await("no progress", () -> activity.getSupportFragmentManager().findFragmentByTag("tag_progress_dialog") == null);
    }

    @Test
    public void alertWithoutServerMessageShowsTheGenericError() throws Exception {
        // With the server stopped the recovery request fails with no server message, which is the
        // case that must fall back to error_generic.
        server.stop();
        final LoginActivity activity = startLoginForm();

        activity.findViewById(R.id.login_forgot_password).performClick();
        // The recovery form is the most recent dialog shown after the click.
        AlertDialog recover = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) recover.findViewById(R.id.forgot_password_email)).setText("ana@example.com");
        recover.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await("alert", () -> dialogMessage(activity, "alertDialog") != null);
        assertEquals(activity.getString(R.string.error_generic), dialogMessage(activity, "alertDialog"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_progress_dialog"));
    }
}

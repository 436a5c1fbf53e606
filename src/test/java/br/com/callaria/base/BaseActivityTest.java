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
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;
import br.com.callaria.R;
import br.com.callaria.network.CallariaService;
import br.com.callaria.ui.LoginActivity;

/** BaseActivity's checks and dialogs as a screen (the login form) meets them. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private LoginActivity startLoginForm() {
        Intent intent = new Intent(context, LoginActivity.class).putExtra("forceShow", true);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void offlineLoginShowsTheConnectionDialogAndSendsNothing() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity activity = startLoginForm();

        ((TextInputLayout) activity.findViewById(R.id.login_til_email)).getEditText().setText("ana@example.com");
        ((TextInputLayout) activity.findViewById(R.id.login_til_password)).getEditText().setText("segredo123");
        activity.findViewById(R.id.login_iv_enter).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("connectionDialog");
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_progress_dialog"));
    }

    @Test
    public void alertWithoutServerMessageShowsTheGenericError() throws Exception {
        ApiServer server = ApiServer.start(0);
        server.stop();
        System.setProperty("callaria.api.url", server.baseUrl());
        CallariaService.reset();
        LoginActivity activity = startLoginForm();

        activity.findViewById(R.id.login_forgot_password).performClick();
        AlertDialog recover = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) recover.findViewById(R.id.forgot_password_email)).setText("ana@example.com");
        recover.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        DialogFragment alert = null;
        for (int i = 0; i < 100 && alert == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alertDialog");
            Thread.sleep(50);
        }
        assertNotNull(alert);
        assertEquals(activity.getString(R.string.error_generic),
                ((TextView) alert.getDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_progress_dialog"));
    }
}

package br.com.callaria.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.callaria.R;
import br.com.callaria.ui.LoginActivity;

/** BaseActivity's connection check, as a screen meets it: offline, a request shows the connection dialog. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionCheckTest {

    @Test
    public void offlineLoginShowsTheConnectionDialogAndSendsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(context, LoginActivity.class).putExtra("forceShow", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        ((TextInputLayout) activity.findViewById(R.id.login_til_email)).getEditText().setText("ana@example.com");
        ((TextInputLayout) activity.findViewById(R.id.login_til_password)).getEditText().setText("segredo123");
        activity.findViewById(R.id.login_iv_enter).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("connectionDialog");
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_progress_dialog"));
    }
}

package br.com.callaria.ui.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import apiserver.ApiServer;
import br.com.callaria.CallariaApplication;
import br.com.callaria.model.User;
import br.com.callaria.network.CallariaService;

/** The REST stand-in on a free port for each test, and the waits and looks the account tests share. */
public abstract class AccountTestBase {

    protected ApiServer server;
    protected Context context;

    @Before
    public void startServer() {
        // ButterKnife lets one click through per frame with a static switch; a test of another class
        // that ended right after a click may have left it off.
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        server = ApiServer.start(0);
        System.setProperty("callaria.api.url", server.baseUrl());
        CallariaService.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the server answers on OkHttp's threads). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached in 5 s");
    }

    protected static TextInputLayout til(Activity activity, int id) {
        return (TextInputLayout) activity.findViewById(id);
    }

    protected static void type(TextInputLayout field, String text) {
        field.getEditText().setText(text);
    }

    protected static String error(TextInputLayout field) {
        return field.getError() == null ? null : field.getError().toString();
    }

    /** The message of the alert shown with the tag BaseActivity gives its alerts, or null. */
    protected static String alert(FragmentActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alertDialog");
        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) return null;
        return ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    protected static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A user signed in on the device, as a login leaves it. */
    protected User signIn(long id, String email) {
        User user = CallariaApplication.getGson().fromJson(
                "{\"IdUsuarioMobile\":" + id + ",\"EmailStr\":\"" + email + "\",\"NomeStr\":\"Usuário Teste\"}", User.class);
        User.saveUserSession(context, user);
        return user;
    }
}

/*
 * Opens the terms, privacy, feedback and suggestion screens directly under Robolectric, against
 * the TestSupport server. The terms test checks that fetched HTML reaches the WebView, that a
 * recreated screen fetches again, and the offline placeholder on the policy screen. The feedback
 * and suggestion tests fill their forms and check both the toast and what the server received.
 */
package br.com.callaria.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import br.com.callaria.R;
import br.com.callaria.TestSupport;
import br.com.callaria.ui.PrivacyPolicyActivity;
import br.com.callaria.ui.SuggestEstablishmentActivity;
import br.com.callaria.ui.TalkWithUsActivity;
import br.com.callaria.ui.TermsOfUseActivity;

/** Jobs 8-10 on their own screens: terms and policy, feedback, suggestion with the phone mask. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest extends TestSupport {

    @Test
    public void readTheTermsAndThePolicyOnlineAndOffline() throws Exception {
        final TermsOfUseActivity terms = Robolectric.buildActivity(TermsOfUseActivity.class).setup().get();
        final WebView page = (WebView) terms.findViewById(R.id.terms_wv_content);
        // The fetched page is handed to the WebView through loadDataWithBaseURL, and the test
        // waits for it.
        await("loaded", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith("<html><body>"));

        // Recreated while its first fetch is still running, the screen fetches again.
        ActivityController<TermsOfUseActivity> recreated;
        // Holding the server's monitor delays the reply until after recreate, so the recreated
        // screen has to start its own fetch.
        synchronized (server) { // the server answers once the screen has been recreated
            recreated = Robolectric.buildActivity(TermsOfUseActivity.class).setup().recreate();
        }
        final WebView again = (WebView) recreated.get().findViewById(R.id.terms_wv_content);
        await("fetched again", () -> shadowOf(again).getLastLoadDataWithBaseURL() != null
                && String.valueOf(shadowOf(again).getLastLoadDataWithBaseURL().data).startsWith("<html><body>"));

        // The device is made offline before the policy screen is built.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals(View.GONE, policy.findViewById(R.id.policy_wv_content).getVisibility());
        // The stub has given way to the no-internet placeholder.
        assertNull(policy.findViewById(R.id.policy_stub_no_internet));
    }

    @Test
    public void sendFeedback() throws Exception {
        signIn();
        // With a signed-in user the e-mail field is already filled.
        TalkWithUsActivity talk = Robolectric.buildActivity(TalkWithUsActivity.class).setup().get();
        assertEquals("teste@callaria.com.br", til(talk, R.id.talk_til_email).getEditText().getText().toString());
        type(talk, R.id.talk_comment, "Ótimo aplicativo");
        talk.findViewById(R.id.talk_btn_send).performClick();
        await("sent", () -> "Comentário enviado. Obrigado!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ótimo aplicativo", server.feedbacks().get(0).get("MensagemStr").getAsString());
    }

    @Test
    public void suggestAnEstablishmentWithAMaskedPhone() throws Exception {
        SuggestEstablishmentActivity suggest = Robolectric.buildActivity(SuggestEstablishmentActivity.class).setup().get();
        EditText phone = til(suggest, R.id.suggest_til_phone).getEditText();
        // Digits are appended one at a time so the phone mask runs on each keystroke; seven digits
        // are too few, giving "Campo inválido".
        for (char c : "1134567".toCharArray()) phone.getText().append(c);
        type(suggest, R.id.suggest_til_name, "Bar do Zé");
        suggest.findViewById(R.id.suggest_btn_send).performClick();
        assertEquals("Campo inválido", error(suggest, R.id.suggest_til_phone));
        assertEquals("O campo Cidade é obrigatório", error(suggest, R.id.suggest_til_city));

        // Three more digits make ten, which the mask formats as "(11) 3456-7890".
        for (char c : "890".toCharArray()) phone.getText().append(c);
        assertEquals("(11) 3456-7890", phone.getText().toString());
        type(suggest, R.id.suggest_til_city, "Campinas");
        click(suggest, R.id.suggest_btn_send);
        await("sent", () -> "Sugestão enviada. Obrigado!".equals(ShadowToast.getTextOfLatestToast()));
        // The server receives only the digits, without the mask, and the field is emptied after a
        // successful send.
        assertEquals("1134567890", server.suggestions().get(0).get("TelefoneStr").getAsString());
        assertEquals("", phone.getText().toString());
    }
}

/*
 * Shows the terms of use, fetched from the server as HTML, in a WebView, with a progress bar and a
 * no-internet stub. The fetched text is wrapped in html and body tags, kept in content and saved
 * in instance state, so a recreated activity shows it again without a request. Network-change
 * broadcasts reach onConnectionChanged, which fetches when nothing has loaded yet and otherwise
 * only hides the stub.
 */
package br.com.callaria.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ProgressBar;

import br.com.callaria.R;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.network.CallariaService;
import br.com.callaria.network.ResponseCallback;
import br.com.callaria.util.Analytics;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;

public class TermsOfUseActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.terms_wv_content)
    WebView vwContent;
    @BindView(R.id.pb_progress)
    ProgressBar pbContent;
    @BindView(R.id.terms_stub_no_internet)
    ViewStub vsNoInternet;

    /**
     * Null or empty until a fetch succeeds. onConnectionChanged and onSaveInstanceState use it to
     * tell whether the terms have loaded.
     */
    String content;

    private void loadHtml(String content) {
        // No base URL or history URL is given. UTF-8 is declared in both the MIME type and the
        // encoding argument.
        vwContent.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", "utf-8", null);
    }

    private void fetchTerms() {
        // When offline, ensureConnected also shows the connection dialog on top of the stub.
        if (!ensureConnected()) {
            setNoInternetVisible(true);
            return;
        }
        setLoading(true);
        ResponseCallback<String> callback = new ResponseCallback<String>() {
            @Override
            public void onSuccess(Call<ApiResponse<String>> call, String response) {
                // For example, a response "<p>Termos</p>" becomes
                // "<html><body><p>Termos</p></body></html>".
                content = "<html><body>" + response + "</body></html>";

                loadHtml(content);

                // Both calls leave the WebView visible, with the stub and the progress bar hidden.
                setNoInternetVisible(false);
                setLoading(false);

                Analytics.trackTermsAccepted("Termos de Uso");
            }

            @Override
            public void onError(Call<ApiResponse<String>> call, Throwable t, String message) {
                // content stays empty here, so the next network-change broadcast that reports a
                // connection tries again.
                setLoading(false);
            }
        };
        CallariaService.getInstance().getService()
                .getTerms().enqueue(callback);
    }

    @Override
    protected void onConnectionChanged(Boolean isConnected) {
        // Broadcasts that report no connection change nothing, and the current view stays as it
        // is.
        if (isConnected) {
            if (TextUtils.isEmpty(content)) {
                fetchTerms();
            } else {
                setNoInternetVisible(false);
            }
        }
    }


    /**
     * The stub and the WebView are always shown in opposite states. Making the ViewStub visible
     * inflates its layout the first time.
     */
    public void setNoInternetVisible(boolean isVisible) {
        if (isVisible) {
            vsNoInternet.setVisibility(View.VISIBLE);
            vwContent.setVisibility(View.GONE);
        } else {
            vsNoInternet.setVisibility(View.GONE);
            vwContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The progress bar and the WebView are swapped the same way; setLoading(false) shows the
     * WebView whatever the stub's state.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            pbContent.setVisibility(View.VISIBLE);
            vwContent.setVisibility(View.GONE);
        } else {
            pbContent.setVisibility(View.GONE);
            vwContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terms_of_use);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.title_terms_of_use);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A fresh start fetches the terms, and so does a recreation before anything has loaded. A
        // recreated activity with content reloads the saved HTML without a network request.
        if (savedInstanceState == null || TextUtils.isEmpty(savedInstanceState.getString("key_content"))) {
            // Offline at launch, only the stub is shown. The connection dialog that fetchTerms
            // would bring up through ensureConnected is not.
            if (isNetworkAvailable()) {
                fetchTerms();
            } else {
                setNoInternetVisible(true);
            }
        } else {
            content = savedInstanceState.getString("key_content");
            loadHtml(content);
        }

        // Sets the WebView's default text encoding to UTF-8.
        vwContent.getSettings().setDefaultTextEncodingName("utf-8");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // When nothing has loaded, null is saved, and onCreate treats it as empty and fetches
        // again.
        outState.putString("key_content", content);
    }

}

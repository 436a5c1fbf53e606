/*
 * Shows the privacy policy in a web view as HTML fetched from the API, switching among a progress
 * bar, the web view and a no-internet placeholder. loadPolicy starts the request, and its callback
 * wraps the HTML, stores it in content and renders it. content is saved across recreation, so
 * onCreate can render it again without a second request. content also decides what a restored
 * connection does: fetch when nothing has loaded yet, otherwise just hide the placeholder.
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

public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.policy_wv_content)
    WebView vwContent;

    @BindView(R.id.pb_progress)
    ProgressBar pbContent;

    @BindView(R.id.policy_stub_no_internet)
    ViewStub vsNoInternet;

    /**
     * Holds the wrapped HTML of the last successful fetch and stays null until one succeeds; an
     * empty or null value is what makes onConnectionChanged and onCreate fetch again.
     */
    String content;

    private void loadPolicy() {
        if (!ensureConnected()) {
            showNoInternet(true);
        } else {
            showLoading(true);
            ResponseCallback<String> callback = new ResponseCallback<String>() {
                @Override
                public void onSuccess(Call<ApiResponse<String>> call, String content) {
                    // A body of "<p>Hi</p>" becomes "<html><body><p>Hi</p></body></html>". The
                    // field is set before rendering, so a state save or connection change right
                    // afterwards already sees loaded content.
                    PrivacyPolicyActivity.this.content = "<html><body>" + content + "</body></html>";
                    PrivacyPolicyActivity.this.loadContent(PrivacyPolicyActivity.this.content);
                    // Both calls end with the web view visible; hiding the placeholder as well
                    // covers a fetch started from onConnectionChanged while the placeholder was
                    // showing.
                    showNoInternet(false);
                    showLoading(false);
                    Analytics.trackTermsAccepted("Politica de Privacidade");
                }

                @Override
                public void onError(Call<ApiResponse<String>> call, Throwable t, String errorMessage) {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        showLongToast(errorMessage);
                    } else {
                        showToastResource(R.string.error_generic);
                    }
                    // Only the progress bar is reset here, which also makes the still-empty web
                    // view visible again; content stays unset, so a later reconnection retries the
                    // fetch.
                    showLoading(false);
                }
            };
            CallariaService.getInstance().getService().getPrivacyPolicy().enqueue(callback);
        }
    }

    @Override
    protected void onConnectionChanged(Boolean hasConnection) {
        // A lost connection is ignored and whatever is on screen stays up.
        if (hasConnection) {
            if (TextUtils.isEmpty(content))
                loadPolicy();
            else
                showNoInternet(false);
        }
    }

    public void showNoInternet(boolean show) {
        if (show) {
            // The first VISIBLE inflates the stub's layout in its place.
            vsNoInternet.setVisibility(View.VISIBLE);
            vwContent.setVisibility(View.GONE);
        } else {
            vsNoInternet.setVisibility(View.GONE);
            vwContent.setVisibility(View.VISIBLE);
        }
    }

    public void showLoading(boolean show) {
        if (show) {
            pbContent.setVisibility(View.VISIBLE);
            vwContent.setVisibility(View.GONE);
        } else {
            pbContent.setVisibility(View.GONE);
            vwContent.setVisibility(View.VISIBLE);
        }
    }

    private void loadContent(String content) {
        // The HTML string is rendered as is with its encoding declared as UTF-8, and no base URL
        // is given for resolving relative links.
        vwContent.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", "utf-8", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_privacy_policy);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A fresh start fetches, and so does a recreation before anything has loaded; otherwise
        // the saved HTML is reused instead of calling the API again.
        if (savedInstanceState == null || TextUtils.isEmpty(savedInstanceState.getString("key_content"))) {
            if (isNetworkAvailable()) {
                loadPolicy();
            } else {
                showNoInternet(true);
            }
        } else {
            content = savedInstanceState.getString("key_content");
            loadContent(content);
        }

        vwContent.getSettings().setDefaultTextEncodingName("utf-8");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // content is still null here when nothing has loaded, and onCreate then treats the
        // restored state like a fresh start.
        outState.putString("key_content", content);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

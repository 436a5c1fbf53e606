/*
 * Second step of Facebook sign-up: it receives a User as Gson JSON plus an origin code, shows the
 * Facebook profile picture and a greeting, and asks for an email. Pressing register validates the
 * email field, copies it into the user and posts the registration. Success stores the session,
 * tracks analytics, opens MainActivity and finishes; failure hides progress, logs out of Facebook
 * and shows an alert. User, origin and the typed email survive recreation through the saved
 * bundle.
 */
package br.com.callaria.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.callaria.R;
import br.com.callaria.CallariaApplication;
import br.com.callaria.model.User;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.network.CallariaService;
import br.com.callaria.network.ResponseCallback;
import br.com.callaria.util.Analytics;
import br.com.callaria.util.FieldValidator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import retrofit2.Call;

/**
 * Part of the sign up process that lets a Facebook user inform an email
 */
public class FacebookEmailActivity extends BaseActivity {

    /**
     * EXTRA_USER and ACTIVITY_ORIGIN key both the intent and the saved bundle; EXTRA_EMAIL is used
     * only in the saved bundle.
     */
    public static final String EXTRA_USER = "extra_user";
    public static final String ACTIVITY_ORIGIN = "activity_origin";
    public static final String EXTRA_EMAIL = "extra_email";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.register_til_email)
    TextInputLayout tilEmail;
    @BindView(R.id.register_iv_image)
    ImageView ivImage;
    @BindView(R.id.register_tv_welcome_user)
    TextView tvWelcomeUser;

    private User user;
    /**
     * Read from the intent with -1 when absent; it decides only whether the extra reservation
     * registration event is tracked.
     */
    private int activityOrigin = 0;
    /**
     * Stays empty on a fresh launch, so the field starts blank; only a saved bundle fills it.
     */
    private String email = "";

    public static final void start(Context context, User user, int activityOrigin) {
        Intent intent = new Intent(context, FacebookEmailActivity.class);
        // The user travels as a JSON string from the shared Gson instance and is parsed back in
        // onCreate.
        intent.putExtra(EXTRA_USER, CallariaApplication.getGson().toJson(user));
        intent.putExtra(ACTIVITY_ORIGIN, activityOrigin);
        context.startActivity(intent);
    }

    /**
     * Progress is hidden only on error, because success finishes this activity.
     */
    private void registerUser(User user) {
        showProgress();

        ResponseCallback<User> callback = new ResponseCallback<User>() {
            @Override
            public void onSuccess(Call<ApiResponse<User>> call, User data) {
                // The session is stored before the analytics identify call and before MainActivity
                // opens.
                User.saveUserSession(FacebookEmailActivity.this, data);
                Analytics.identifyUser(data);
                Analytics.trackRegistration();
                if (activityOrigin == 11) {
                    Analytics.trackRegistrationAtReservation();
                }
                openMainActivity();
            }

            @Override
            public void onError(Call<ApiResponse<User>> call, Throwable t, String message) {
                hideProgress();
                // Clears any Facebook login when registration fails, so no Facebook session is
                // left behind.
                if (AccessToken.getCurrentAccessToken() != null)
                    LoginManager.getInstance().logOut();
                // The server's message is preferred; an empty or null one falls back to the
                // generic error text.
                if (!TextUtils.isEmpty(message)) {
                    showAlertWithMessage(R.string.title_alert_attention, message);
                } else {
                    showAlert(R.string.title_alert_attention, R.string.error_generic);
                }
            }
        };

        // enqueue runs the request asynchronously; the email sent is the one copied in
        // onRegisterClick.
        CallariaService.getInstance().registerFacebook(user.getName(), user.getEmail(), user.getFacebookUserId(), user.getBirthday(), user.getPhone()).enqueue(callback);
    }

    /**
     * An empty field gets the field-empty message with the email field name formatted in, a
     * malformed one gets the invalid message, and only a valid entry clears the error and returns
     * true.
     */
    private boolean validateEmail() {

        boolean valid = true;

        if (FieldValidator.isEmpty(tilEmail)) {
            tilEmail.setError(String.format(getString(R.string.error_generic_field_empty), getString(R.string.field_email)));
            valid = false;
        } else if (!FieldValidator.isValidEmail(tilEmail.getEditText().getText().toString())) {
            tilEmail.setError(getString(R.string.error_email_not_valid));
            valid = false;
        } else {
            tilEmail.setError(null);
        }

        return valid;
    }

    private void openMainActivity() {
        // Finishing removes this screen, so back from the main screen does not return here.
        MainActivity.start(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_email);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_signin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            // Fresh launch: user and origin come from the intent, with -1 when no origin was
            // passed.
            user = CallariaApplication.getGson().fromJson(getIntent().getStringExtra(EXTRA_USER), User.class);
            activityOrigin = getIntent().getIntExtra(ACTIVITY_ORIGIN, -1);
        } else {
            user = CallariaApplication.getGson().fromJson(savedInstanceState.getString(EXTRA_USER), User.class);
            activityOrigin = savedInstanceState.getInt(ACTIVITY_ORIGIN, -1);
            email = savedInstanceState.getString(EXTRA_EMAIL, "");
        }

        // Loads the large 492 by 492 picture for the user's Facebook id, shows the logo while
        // loading and on failure, caches the source on disk and center-crops it into ivImage.
        Glide.with(this)
                .load("http://graph.facebook.com/" + user.getFacebookUserId() + "/picture?type=large&width=492&height=492")
                .placeholder(R.drawable.ic_logo_colored_144)
                .error(R.drawable.ic_logo_colored_144)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .into(ivImage);

        tvWelcomeUser.setText(String.format(getString(R.string.lbl_facebook_email_welcome_user), user.getName()));
        // Restores the typed email after recreation; empty on a fresh launch.
        tilEmail.getEditText().setText(email);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(ACTIVITY_ORIGIN, activityOrigin);
        // Saves the field's current text rather than the email field, so unsent typing is kept.
        outState.putString(EXTRA_EMAIL, tilEmail.getEditText().getText().toString());
        outState.putString(EXTRA_USER, CallariaApplication.getGson().toJson(user));
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @OnClick(R.id.register_tv_terms)
    void onTermsClick() {
        startActivity(new Intent(this, TermsOfUseActivity.class));
    }

    @OnClick(R.id.register_tv_policy)
    void onPolicyClick() {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }

    @OnClick(R.id.register_btn_register)
    protected void onRegisterClick(View view) {
        if (validateEmail()) {
            // The email is set on the user only after validation passes, just before registering.
            user.setEmail(tilEmail.getEditText().getText().toString());

            registerUser(user);
        }
    }

}

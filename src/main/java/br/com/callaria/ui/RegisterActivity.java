/*
 * Shows an email-and-password sign-up form and a Facebook sign-up button. After a successful
 * server registration it saves the session, records analytics and moves to the main screen. Email
 * sign-up runs onRegisterClick, validateForm, registerWithEmail and then CallariaService.register.
 * Facebook sign-up runs onFacebookClick, the Facebook login screen, onActivityResult into
 * callbackManager, requestFacebookUser for the profile and then registerFacebookUser.
 * activityOrigin comes from the launching intent or the saved state, and it only changes which
 * analytics events are sent.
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

import br.com.callaria.R;
import br.com.callaria.model.User;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.network.CallariaService;
import br.com.callaria.network.ResponseCallback;
import br.com.callaria.util.Analytics;
import br.com.callaria.util.FieldValidator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

import retrofit2.Call;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.register_til_email)
    TextInputLayout tilEmail;
    @BindView(R.id.register_til_password)
    TextInputLayout tilPassword;
    @BindView(R.id.register_til_password_repet)
    TextInputLayout tilPasswordRepeat;

    /**
     * Holds the value passed to start. On a fresh launch without the extra it becomes -1, and
     * onSaveInstanceState carries it across recreation.
     */
    int activityOrigin = 0;

    /**
     * Callers pass their own code as activityOrigin; when it equals 11, successful registrations
     * also send trackRegistrationAtReservation.
     */
    public static void start(Context context, int activityOrigin) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("activity_origin", activityOrigin);
        context.startActivity(intent);
    }

    /**
     * Receives Facebook login results forwarded from onActivityResult and hands them to the
     * callback registered in onFacebookClick.
     */
    CallbackManager callbackManager;
    AccessTokenTracker accessTokenTracker;
    ProfileTracker profileTracker;

    /**
     * Every result must be forwarded, because the Facebook login screen reports back through this
     * method. The FacebookCallback in onFacebookClick fires only by way of callbackManager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is created before anything else in onCreate, so the field is already set by the
        // time onActivityResult can run.
        callbackManager = CallbackManager.Factory.create();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding has to follow setContentView, since the views are looked up in the inflated
        // layout. setSupportActionBar below relies on the bound toolbar.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_signin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On restore, the saved value takes precedence over the intent extra; it was written by
        // onSaveInstanceState under the same key.
        if (savedInstanceState == null) {
            activityOrigin = getIntent().getIntExtra("activity_origin", -1);
        } else {
            activityOrigin = savedInstanceState.getInt("activity_origin", -1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("activity_origin", activityOrigin);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The trackers exist only after a Facebook button click, so either may still be null here.
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }

        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
    }

    /**
     * Runs every check without stopping at the first failure, so each field shows its own error at
     * once, and a field that passes has its error cleared. The match check runs last and sets or
     * clears the repeat field's error itself, so it decides which message shows there. Meanwhile,
     * valid keeps any false set earlier. For example, two non-empty passwords that each pass
     * isValidPassword but differ fail only this last check.
     */
    private boolean validateForm() {
        boolean valid = true;

        if (FieldValidator.isEmpty(tilEmail)) {
            // The generic empty-field message is a format string whose placeholder takes the
            // field's display name.
            tilEmail.setError(String.format(getString(R.string.error_generic_field_empty), getString(R.string.field_email)));
            valid = false;
        } else if (!FieldValidator.isValidEmail(tilEmail.getEditText().getText().toString())) {
            tilEmail.setError(getString(R.string.error_email_not_valid));
            valid = false;
        } else {
            tilEmail.setError(null);
        }

        if (FieldValidator.isEmpty(tilPassword)) {
            tilPassword.setError(String.format(getString(R.string.error_generic_field_empty), getString(R.string.field_password)));
            valid = false;
        } else if (!FieldValidator.isValidPassword(tilPassword.getEditText().getText().toString())) {
            tilPassword.setError(getString(R.string.error_password_lenght));
            valid = false;
        } else {
            tilPassword.setError(null);
        }

        if (FieldValidator.isEmpty(tilPasswordRepeat)) {
            tilPasswordRepeat.setError(String.format(getString(R.string.error_generic_field_empty), getString(R.string.field_password_repeat)));
            valid = false;
        } else if (!FieldValidator.isValidPassword(tilPasswordRepeat.getEditText().getText().toString())) {
            tilPasswordRepeat.setError(getString(R.string.error_password_lenght));
            valid = false;
        } else {
            tilPasswordRepeat.setError(null);
        }

        if (!tilPassword.getEditText().getText().toString().equals(tilPasswordRepeat.getEditText().getText().toString())) {
            tilPasswordRepeat.setError(getString(R.string.error_different_password_repeat));
            valid = false;
        } else {
            tilPasswordRepeat.setError(null);
        }

        return valid;
    }

    /**
     * finish removes this screen, so pressing back from the main screen does not return to the
     * form.
     */
    private void goToMain() {
        MainActivity.start(this);
        finish();
    }

    void registerWithEmail(String email, String password) {
        // When hasConnection() is false, no request is sent from here.
        if (hasConnection()) {
            showProgress();
            ResponseCallback<User> callback = new ResponseCallback<User>() {
                @Override
                public void onSuccess(Call<ApiResponse<User>> call, User responseData) {
                    // Progress is left showing on success, because goToMain finishes this activity
                    // right afterwards.
                    User.saveUserSession(RegisterActivity.this, responseData);
                    Analytics.identifyUser(responseData);
                    Analytics.trackRegistration();
                    if (activityOrigin == 11) {
                        Analytics.trackRegistrationAtReservation();
                    }
                    goToMain();
                }

                @Override
                public void onError(Call<ApiResponse<User>> call, Throwable t, String message) {
                    hideProgress();

                    // A message from the server is preferred; an empty or null one falls back to
                    // the generic error text.
                    if (!TextUtils.isEmpty(message)) {
                        showAlertWithMessage(R.string.title_alert_attention, message);
                    } else {
                        showAlert(R.string.title_alert_attention, R.string.error_generic);
                    }
                }
            };
            CallariaService.getInstance().register(email, password).enqueue(callback);
        }
    }

    /**
     * Unlike registerWithEmail, this makes no connection check; the request is sent as soon as a
     * Facebook profile has been read.
     */
    private void registerFacebookUser(User user) {
        showProgress();
        ResponseCallback<User> callback = new ResponseCallback<User>() {
            @Override
            public void onSuccess(Call<ApiResponse<User>> call, User responseData) {
                User.saveUserSession(RegisterActivity.this, responseData);
                Analytics.identifyUser(responseData);
                Analytics.trackRegistration();
                if (activityOrigin == 11) {
                    Analytics.trackRegistrationAtReservation();
                }
                goToMain();
            }

            @Override
            public void onError(Call<ApiResponse<User>> call, Throwable t, String message) {
                hideProgress();
                // Logging out of Facebook after a failed registration means the next button press
                // starts a new login instead of reusing the current token.
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }
                if (!TextUtils.isEmpty(message)) {
                    showAlertWithMessage(R.string.title_alert_attention, message);
                } else {
                    showAlert(R.string.title_alert_attention, R.string.error_generic);
                }
            }
        };
        CallariaService.getInstance().registerFacebook(
                user.getName(),
                user.getEmail(),
                user.getFacebookUserId(),
                user.getBirthday(),
                user.getPhone()).enqueue(callback);
    }

    /**
     * Asks the Graph API for the logged-in user's own profile with the listed fields and delivers
     * the JSON to callback asynchronously.
     */
    private void requestFacebookUser(AccessToken accessToken, GraphRequest.GraphJSONObjectCallback callback) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, callback);

        if (request != null) {
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email,gender,birthday,first_name,last_name,location");
            request.setParameters(parameters);
            request.executeAsync();
        } else {
            // Without a request, callback is never called, so the Facebook flow stops here with
            // only this report.
            Crashlytics.logException(new Exception("GraphRequest null found on getFbUser"));
        }
    }

    @OnClick(R.id.register_btn_register)
    void onRegisterClick() {
        if (validateForm()) {
            registerWithEmail(tilEmail.getEditText().getText().toString(),
                    tilPassword.getEditText().getText().toString());
        }
    }

    @OnClick(R.id.register_btn_register_facebook)
    void onFacebookClick(View view) {
        // The callback is registered on the shared LoginManager with this activity's
        // callbackManager before login starts, so the result routed through onActivityResult
        // reaches it.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The new token is made the current one, and the Graph request that
                        // follows is made with it.
                        AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
                        requestFacebookUser(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                User user = User.fromFacebookObject(object, response);
                                registerFacebookUser(user);
                            }
                        });
                    }

                    // Cancel and error leave the screen unchanged and show no message.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });

        // Constructing each tracker starts it tracking; onDestroy stops both.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken) {
                AccessToken.setCurrentAccessToken(newAccessToken);
            }
        };

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                Profile.setCurrentProfile(currentProfile);
            }
        };

        // Opens the Facebook login asking for email, birthday and public profile. Email and
        // birthday are among the fields read later in requestFacebookUser.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "user_birthday", "public_profile"));
    }

    @OnClick(R.id.register_tv_terms)
    void onTermsClick() {
        startActivity(new Intent(this, TermsOfUseActivity.class));
    }

    @OnClick(R.id.register_tv_policy)
    void onPolicyClick() {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }

    /**
     * Home, the up arrow enabled in onCreate, closes this screen; any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemHandled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                itemHandled = super.onOptionsItemSelected(item);
                break;
        }

        return itemHandled;
    }
}

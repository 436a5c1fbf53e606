/*
 * Runs the login screen, with email and password login, Facebook login, password recovery and a
 * "register later" choice. It also acts as an entry gate: unless forceShow is set, a stored user
 * or the register-later flag sends the user straight to the main screen. forceShow and
 * activityOrigin come from the intent on a first launch and from the saved bundle after
 * recreation. Each successful login saves the session, records analytics, then either finishes
 * (forceShow) or opens main, and starts a background check that sends a stored notification token
 * to the service.
 */
package br.com.callaria.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;

public class LoginActivity extends BaseActivity {
    /**
     * With forceShow true, the screen is shown even when a session is stored, and after a login it
     * only finishes instead of opening the main screen.
     */
    public static void start(Context context, boolean forceShow) {
        Intent it = new Intent(context, LoginActivity.class);
        it.putExtra("forceShow", forceShow);
        context.startActivity(it);
    }

    /**
     * An activityOrigin of 11 makes a successful login also record the reservation login event.
     */
    public static void startWithOrigin(Context context, boolean forceShow, int activityOrigin) {
        Intent it = new Intent(context, LoginActivity.class);
        it.putExtra("forceShow", forceShow);
        it.putExtra("activity_origin", activityOrigin);
        context.startActivity(it);
    }

    /**
     * Registers a new device when no device id is stored and updates the stored one otherwise. On
     * success the returned id and the token are saved with the sent flag true, which stops
     * registerStoredDevice from sending them again; on error nothing is saved, so the token stays
     * unsent and is retried on a later call.
     */
    private void registerDevice(long userId, String deviceId, final String savedNotificationToken) {
        ResponseCallback<JsonObject> callback = new ResponseCallback<JsonObject>() {
            @Override
            public void onSuccess(Call<ApiResponse<JsonObject>> call, JsonObject response) {
                if (response != null && response.has("IdDispositivo")) {
                    String apiDeviceId = response.get("IdDispositivo").getAsString();
                    User.saveDeviceRegistration(LoginActivity.this, apiDeviceId, savedNotificationToken, true);
                }
            }

            @Override
            public void onError(Call<ApiResponse<JsonObject>> call, Throwable error, String errorMessage) {
            }
        };

        if (TextUtils.isEmpty(deviceId)) {
            CallariaService.getInstance().registerDevice(userId, savedNotificationToken).enqueue(callback);
        } else {
            CallariaService.getInstance().updateDevice(userId, deviceId, savedNotificationToken).enqueue(callback);
        }
    }

    @BindView(R.id.login_til_email)
    TextInputLayout tilEmail;

    @BindView(R.id.login_til_password)
    TextInputLayout tilPassword;

    @BindView(R.id.login_forgot_password)
    TextView tvForgotPassword;

    boolean forceShow;

    /**
     * -1 means no origin was given; only 11 changes behaviour, in the login success callbacks.
     */
    int activityOrigin = -1;

    CallbackManager callbackManager;

    AlertDialog forgotPasswordDialog;

    AccessTokenTracker accessTokenTracker;

    ProfileTracker profileTracker;

    /**
     * Sends the profile built from Facebook to the service's Facebook registration. On error it
     * also logs out of Facebook when a token is current, so the next Facebook click starts a fresh
     * login.
     */
    private void signInWithUser(final User user) {
        if (!ensureConnected()) return;
        showProgress();

        ResponseCallback<User> callback = new ResponseCallback<User>() {
            @Override
            public void onSuccess(Call<ApiResponse<User>> call, User registeredUser) {
                User.saveUserSession(LoginActivity.this, registeredUser);

                Analytics.identifyUser(registeredUser);
                Analytics.trackLogin();

                if (forceShow) {
                    finish();
                } else {
                    goToMain();
                }

                if (activityOrigin == 11) {
                    Analytics.trackLoginAtReservation();
                }

                registerStoredDevice();
            }

            @Override
            public void onError(Call<ApiResponse<User>> call, Throwable error, String errorMessage) {
                hideProgress();
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }
                if (!TextUtils.isEmpty(errorMessage)) {
                    showAlertWithMessage(R.string.title_alert_attention, errorMessage);
                } else {
                    showAlert(R.string.title_alert_attention, R.string.error_generic);
                }
            }
        };
        CallariaService.getInstance().registerFacebook(
                user.getName(), user.getEmail(), user.getFacebookUserId(),
                user.getBirthday(), user.getPhone()).enqueue(callback);
    }

    /**
     * Requests the current user's profile from the Graph API, limited to the listed fields, and
     * delivers the JSON to callback asynchronously.
     */
    private void requestFacebookProfile(AccessToken accessToken, GraphRequest.GraphJSONObjectCallback callback) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, callback);
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,gender,birthday,first_name,last_name,location");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Reads the stored user, token, sent flag and device id on a new thread, and calls
     * registerDevice only when the token has not been sent, a user is stored and the token is
     * non-empty. Example: a stored user with a token whose sent flag is false leads to one
     * register or update call; a false sent flag with no user does nothing.
     */
    private void registerStoredDevice() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                User user = User.getUser(LoginActivity.this);
                String savedNotificationToken = User.getNotificationToken(LoginActivity.this);
                boolean isNotificationTokenSent = User.isNotificationTokenSent(LoginActivity.this);
                String deviceId = User.getDeviceId(LoginActivity.this);

                if (!isNotificationTokenSent && user != null && !TextUtils.isEmpty(savedNotificationToken)) {
                    registerDevice(user.getId(), deviceId, savedNotificationToken);
                }
            }
        };

        Thread backgroundTask = new Thread(task);
        backgroundTask.start();
    }

    /**
     * Finishing here removes the login screen, so going back from main does not return to it.
     */
    private void goToMain() {
        MainActivity.start(this);

        finish();
    }

    /**
     * Both fields are always checked, even when the email fails, so both errors can show at once,
     * and each valid field has its previous error cleared. Example: an empty email and a password
     * rejected by isValidPassword set two errors and return false.
     */
    private boolean validateFields() {
        boolean validated = true;

        if (FieldValidator.isFieldEmpty(tilEmail)) {
            tilEmail.setError(String.format(getString(R.string.error_generic_field_empty),
                    getString(R.string.field_email)));
            validated = false;
        } else if (!FieldValidator.isValidEmail(tilEmail.getEditText().getText().toString())) {
            tilEmail.setError(getString(R.string.error_email_not_valid));
            validated = false;
        } else {
            tilEmail.setError(null);
        }

        if (FieldValidator.isFieldEmpty(tilPassword)) {
            tilPassword.setError(String.format(getString(R.string.error_generic_field_empty),
                    getString(R.string.field_password)));
            validated = false;
        } else if (!FieldValidator.isValidPassword(tilPassword.getEditText().getText().toString())) {
            tilPassword.setError(getString(R.string.error_password_lenght));
            validated = false;
        } else {
            tilPassword.setError(null);
        }

        return validated;
    }

    /**
     * Sends the raw text of both fields; it expects validateFields to have passed, as in
     * onLoginClick.
     */
    private void submitLogin() {
        if(!ensureConnected()) return;

        showProgress();

        ResponseCallback<User> callback = new ResponseCallback<User>() {
            @Override
            public void onSuccess(Call<ApiResponse<User>> call, User user) {
                user.save();
                User.saveUserSession(LoginActivity.this, user);
                User.incrementTimeNoFeedback(LoginActivity.this);

                Analytics.identifyUser(user);

                // A first launch records first access and clears the flag through markFirstLaunch,
                // so later logins record a normal login instead.
                if (User.isFirstLaunch(LoginActivity.this)) {
                    Analytics.trackFirstAccess();
                    User.markFirstLaunch(LoginActivity.this);
                } else {
                    Analytics.trackLogin();
                }

                hideProgress();

                if (forceShow) {
                    finish();
                } else {
                    goToMain();
                }

                // finish and goToMain only schedule the activity's end, so the tracking and the
                // device check below still run.
                if (activityOrigin == 11) {
                    Analytics.trackLoginAtReservation();
                }

                registerStoredDevice();
            }

            @Override
            public void onError(Call<ApiResponse<User>> call, Throwable error, String errorMessage) {
                hideProgress();
                if (!TextUtils.isEmpty(errorMessage)) {
                    showAlertWithMessage(R.string.title_alert_attention, errorMessage);
                } else {
                    showAlert(R.string.title_alert_attention, R.string.error_generic);
                }
            }
        };

        String email = tilEmail.getEditText().getText().toString();
        String password = tilPassword.getEditText().getText().toString();

        CallariaService.getInstance().login(email, password).enqueue(callback);
    }

    /**
     * Called from the recovery dialog. On success it closes that dialog, clears the password field
     * and confirms by alert; on error it shows the dialog again if it is hidden, so the user can
     * correct the email.
     */
    void recoverPassword(String email) {
        if(!ensureConnected()) return;
        showProgress();

        ResponseCallback<JsonElement> callback = new ResponseCallback<JsonElement>() {
            @Override
            public void onSuccess(Call<ApiResponse<JsonElement>> call, JsonElement response) {
                hideProgress();

                if (forgotPasswordDialog != null && forgotPasswordDialog.isShowing()) {
                    forgotPasswordDialog.dismiss();
                }

                tilPassword.getEditText().setText("");
                showAlertWithExtra(R.drawable.ic_dialog_email_24dp,
                        R.string.title_password_recovered,
                        R.string.msg_recovery_password_success);
            }

            @Override
            public void onError(Call<ApiResponse<JsonElement>> call, Throwable error, String errorMessage) {
                hideProgress();
                if (forgotPasswordDialog != null && !forgotPasswordDialog.isShowing()) {
                    forgotPasswordDialog.show();
                }
                showAlertWithText(R.drawable.ic_dialog_email_24dp, R.string.title_alert_attention, errorMessage);
            }
        };
        CallariaService.getInstance().recoverPassword(email).enqueue(callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook CallbackManager, which is what triggers the callback
        // registered in onFacebookClick.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both values are read before the device check and super.onCreate, which the later steps
        // depend on.
        if (savedInstanceState == null) {
            activityOrigin = getIntent().getIntExtra("activity_origin", -1);
            forceShow = getIntent().getBooleanExtra("forceShow", false);
        } else {
            activityOrigin = savedInstanceState.getInt("activity_origin", -1);
            forceShow = savedInstanceState.getBoolean("forceShow", false);
        }

        // Runs on every creation, so a token left unsent by an earlier failure is retried here.
        registerStoredDevice();

        // The theme is set before super.onCreate and setContentView, so the layout is inflated
        // with it.
        setTheme(R.style.AppTheme);

        callbackManager = CallbackManager.Factory.create();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        if (!forceShow) {
            SystemClock.sleep(3000);
        }

        User user = User.getUser(this);

        // The register-later case can pass a null user to identifyUser. onCreate keeps running
        // after goToMain, so the views are still bound below.
        if (!forceShow && (user != null || User.isRegisterLater(this))) {
            User.incrementTimeNoFeedback(this);
            Analytics.identifyUser(user);
            Analytics.trackAccess();

            goToMain();
        }
        // Opens the contact screen whenever a pending sync is stored, whether or not forceShow is
        // set.
        if (User.isPendingSync(this)) {
            Intent it = new Intent(this, TalkWithUsActivity.class);
            startActivity(it);
        }

        getSupportActionBar().hide();

        ButterKnife.bind(this);
    }

    /**
     * The trackers exist only after a Facebook click, hence the null checks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
    }

    /**
     * On a successful Facebook login the token becomes current and the profile is requested. When
     * the profile has an email, it signs in through the service; otherwise FacebookEmailActivity
     * is opened with the profile and activityOrigin. A cancel is ignored and an error shows a
     * toast.
     */
    @OnClick(R.id.login_btn_facebook)
    void onFacebookClick(View view) {
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
                        requestFacebookProfile(loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        User user = User.fromFacebookObject(object, response);
                                        if (!TextUtils.isEmpty(user.getEmail())) {
                                            signInWithUser(user);
                                        } else {
                                            FacebookEmailActivity.start(LoginActivity.this,
                                                    user, activityOrigin);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                        showToastResource(R.string.error_generic_try_later);
                    }
                });

        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {
                AccessToken.setCurrentAccessToken(currentAccessToken);
            }
        };

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                Profile.setCurrentProfile(newProfile);
            }
        };

        // email and user_birthday are requested so the profile request can return the email and
        // birthday fields.
        List<String> enabledPermissions = Arrays.asList("email", "user_birthday", "public_profile");
        LoginManager.getInstance().logInWithReadPermissions(this, enabledPermissions);
    }

    /**
     * Builds a new dialog on each click and stores it in forgotPasswordDialog, which the recovery
     * callbacks show or dismiss.
     */
    @OnClick(R.id.login_forgot_password)
    void onForgotPasswordClick(View view) {
        AlertDialog.Builder recoverPasswordBuilder = new AlertDialog.Builder(this, R.style.DialogStyle);

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_forgot_password, null);
        recoverPasswordBuilder.setView(dialogView);

        final EditText emailInput = dialogView.findViewById(R.id.forgot_password_email);

        recoverPasswordBuilder.setTitle(R.string.lbl_forgot_password);
        recoverPasswordBuilder.setMessage(R.string.lbl_forgot_password_email_message);
        recoverPasswordBuilder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a valid email starts a recovery request. Otherwise the error is shown on
                // the input, in the dialog shown again after the button has closed it.
                String email = emailInput.getText().toString();

                if (FieldValidator.isValidEmail(email)) {
                    recoverPassword(email);
                } else {
                    emailInput.setError(getString(R.string.error_email_not_valid));
                    // Posting the show runs it after the button's own dismissal has finished, so
                    // the dialog reopens with the input's error visible.
                    emailInput.post(new Runnable() {
                        @Override
                        public void run() {
                            forgotPasswordDialog.show();
                        }
                    });
                }
            }
        });

        recoverPasswordBuilder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        forgotPasswordDialog = recoverPasswordBuilder.create();
        forgotPasswordDialog.show();
    }

    @OnClick(R.id.login_iv_enter)
    void onLoginClick(View view) {
        if (validateFields()) {
            submitLogin();
        }
    }

    /**
     * Storing the register-later flag makes later non-forced launches skip this screen, and the
     * user is identified as anonymous.
     */
    @OnClick(R.id.login_register_later)
    void onRegisterLaterClick(View view) {
        User.setRegisterLater(this, true);
        User.incrementTimeNoFeedback(LoginActivity.this);

        Analytics.identifyUser(null);
        Analytics.trackAccess();
        goToMain();
    }

    @OnClick(R.id.login_do_not_registered)
    void onNotRegisteredClick(View view) {
        // Passes 11 as the origin, the same value the login callbacks check for the reservation
        // event.
        RegisterActivity.start(LoginActivity.this, 11);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read in onCreate's recreation branch.
        outState.putBoolean("forceShow", forceShow);
        outState.putInt("activity_origin", activityOrigin);
    }
}

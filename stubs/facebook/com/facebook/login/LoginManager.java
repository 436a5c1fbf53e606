// Stand-in for the Facebook SDK's LoginManager (com.facebook.login.LoginManager), the sign-in
// service: a login signs in the stand-in account (FacebookSdk.setAccount) at once, without a login
// screen. On the main looper, the callback registered through the CallbackManager gets a
// LoginResult with a new AccessToken, made current first; with no account set it is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;

    private CallbackManager callbackManager;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        JSONObject account = FacebookSdk.getAccount();
                        if (resultCode != Activity.RESULT_OK || account == null) {
                            callback.onCancel();
                            return true;
                        }
                        AccessToken token = new AccessToken(account.optString("id"));
                        AccessToken.setCurrentAccessToken(token);
                        Profile.setCurrentProfile(new Profile());
                        callback.onSuccess(new LoginResult(token));
                        return true;
                    }
                });
    }

    /** The login's outcome reaches the CallbackManager as the login screen's result would. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final CallbackManager manager = callbackManager;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (manager != null) {
                    int resultCode = FacebookSdk.getAccount() != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
                    manager.onActivityResult(CallbackManagerImpl.LOGIN_REQUEST_CODE, resultCode, null);
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}

// Stand-in for the Facebook SDK entry point (com.facebook.FacebookSdk), a sign-in service.
// The stand-in account (the person who signs in) is set beforehand by a run or a test with
// setAccount; LoginManager and GraphRequest answer from it.
package com.facebook;

import android.content.Context;

import org.json.JSONObject;

public final class FacebookSdk {

    private static JSONObject account;

    /** Nothing to set up: the stand-in needs no app id nor network. */
    public static void sdkInitialize(Context context) {
    }

    /**
     * Stand-in only: the Graph profile of the account that signs in (fields id, name, email,
     * birthday "MM/dd/yyyy"; leave email out for an account without one). Null: no account, so a
     * login is cancelled.
     */
    public static void setAccount(JSONObject profile) {
        account = profile;
    }

    /** Stand-in only: the account set by setAccount, or null. */
    public static JSONObject getAccount() {
        return account;
    }
}

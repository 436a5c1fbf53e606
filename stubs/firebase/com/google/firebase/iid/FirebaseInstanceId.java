// Stand-in for Firebase's FirebaseInstanceId (com.google.firebase.iid.FirebaseInstanceId): the
// device's push token, made once and kept on the device in SharedPreferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid.stand-in";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        SharedPreferences prefs = appContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    /** The running Application, which the real library gets from its init provider. */
    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("FirebaseInstanceId used before the app started", e);
        }
    }
}

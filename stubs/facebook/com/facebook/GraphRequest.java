// Stand-in for the Facebook SDK's GraphRequest (com.facebook.GraphRequest): the "me" request answers
// with the stand-in account's profile (FacebookSdk.setAccount), limited to the requested fields, on
// the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * The Facebook SDK sends this request over the network and returns a task. This stub returns
     * nothing and posts a local answer, built from FacebookSdk's account, to the main looper. When
     * the token does not match that account, the answer is null and the response carries no error.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject object = me();
                callback.onCompleted(object, new GraphResponse(object));
            }
        });
    }

    /** The account's profile when the token is that account's, else null. */
    private JSONObject me() {
        JSONObject account = FacebookSdk.getAccount();
        if (account == null || accessToken == null || !accessToken.userId.equals(account.optString("id"))) {
            return null;
        }
        String fields = parameters.getString("fields");
        if (TextUtils.isEmpty(fields)) {
            fields = "id,name";
        }
        JSONObject object = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                if (account.has(field.trim())) {
                    object.put(field.trim(), account.get(field.trim()));
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return object;
    }
}

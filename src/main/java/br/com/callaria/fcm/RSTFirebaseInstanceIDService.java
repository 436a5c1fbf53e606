/*
 * Reacts to a refreshed Firebase messaging token by saving it locally and, when a user is logged
 * in, sending it to the backend. onTokenRefresh reads the token and the user, saves the token with
 * false, then calls registerToken, which registers a new device or updates the stored one
 * depending on whether a device id is already saved. A successful reply carrying "IdDispositivo"
 * is saved together with the token, this time with true.
 */
package br.com.callaria.fcm;

import android.text.TextUtils;

import br.com.callaria.network.CallariaService;
import br.com.callaria.network.ResponseCallback;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.model.User;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.JsonObject;

import retrofit2.Call;

public class RSTFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {

        String token = FirebaseInstanceId.getInstance().getToken();

        User user = User.getUser(this);

        // The token is saved before any check or network call, so it is kept even when no user is
        // logged in or the request never succeeds.
        User.saveNotificationToken(this, token, false);

        if (user != null && !TextUtils.isEmpty(token)) {

            String deviceId = User.getDeviceId(this);
            long userId = user.getId();

            registerToken(userId, deviceId, token);
        }
    }

    private void registerToken(final long userId, String deviceId, final String token) {

        ResponseCallback<JsonObject> callback = new ResponseCallback<JsonObject>() {

            @Override
            public void onSuccess(Call<ApiResponse<JsonObject>> call, JsonObject result) {

                // A reply without "IdDispositivo" stores nothing, so the earlier save with false
                // remains the only local record.
                if (result != null && result.has("IdDispositivo")) {

                    String deviceId = result.get("IdDispositivo").getAsString();

                    User.saveDeviceRegistration(RSTFirebaseInstanceIDService.this, deviceId, token, true);
                }
            }

            @Override
            public void onError(Call<ApiResponse<JsonObject>> call, Throwable t, String errorMessage) {

            }
        };

        // No stored device yet: register a new one, otherwise update the existing device
        if (TextUtils.isEmpty(deviceId)) {
            CallariaService.getInstance().registerDevice(userId, token).enqueue(callback);
        } else {
            CallariaService.getInstance().updateDevice(userId, deviceId, token).enqueue(callback);
        }
    }
}

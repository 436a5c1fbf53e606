// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService
// (com.google.firebase.messaging.FirebaseMessagingService): there is no push server here, so a push
// is delivered by starting the service with the message's data pairs as string extras of the
// Intent; they reach onMessageReceived as a RemoteMessage.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Map<String, String> data = new HashMap<>();
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) {
                    data.put(key, String.valueOf(value));
                }
            }
        }
        onMessageReceived(new RemoteMessage(data));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Re-sends each system broadcast it receives as the app-local "local.broadcast.network.change"
 * broadcast, which BaseNetworkFragment listens for while started.
 */
package br.com.callaria.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent localIntent = new Intent("local.broadcast.network.change");
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(localIntent);
    }
}

/*
 * Gives the app's activities shared behaviour: a lazily built location client that is connected in
 * onStart and disconnected in onStop, helpers that show message, confirmation, progress and
 * connection dialogs through the support fragment manager, and toast helpers. Between onStart and
 * onStop a local broadcast receiver listens for the "local.broadcast.network.change" action,
 * checks connectivity again and passes the result to the onConnectionChanged hook, which
 * subclasses override. onCreate initialises analytics and registers a push token, and onPause
 * flushes analytics. The progressDialog field stops showProgress from stacking a second progress
 * dialog over one that hideProgress has not dismissed.
 */
package br.com.callaria.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.callaria.R;
import br.com.callaria.ui.adapter.ProgressDialogFragment;
import br.com.callaria.ui.fragment.AlertDialogFragment;
import br.com.callaria.ui.fragment.ConnectionDialogFragment;
import br.com.callaria.ui.fragment.MessageDialog;
import br.com.callaria.util.Analytics;
import br.com.callaria.util.NetworkUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Built on the first getLocationClient call and then reused; while it is null, onStart and
     * onStop leave it alone.
     */
    GoogleApiClient apiClient;
    /**
     * Non-null from a successful showProgress until a successful hideProgress.
     */
    ProgressDialogFragment progressDialog;
    /**
     * Holds the latest toast from showToast, so that the next call can cancel it.
     */
    Toast toast;

    static {
        // Runs once when the class loads, before any subclass inflates a layout, so AppCompat can
        // load vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Loads the image with Glide, crops it to fill the view and caches the downloaded source on
     * disk. It does nothing when either argument is null.
     */
    public static void loadImage(String imgUrl, ImageView imageView) {
        if (imgUrl != null && imageView != null) {
            Glide.with(imageView.getContext())
                    .load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * The listeners are attached only when the client is first built; later calls return the same
     * client and ignore their arguments. This method does not connect. onStart connects a client
     * that already exists, so a client built after onStart stays unconnected until the caller
     * connects it or the next onStart runs.
     */
    public GoogleApiClient getLocationClient(GoogleApiClient.ConnectionCallbacks listener, GoogleApiClient.OnConnectionFailedListener listenerError) {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(listener)
                    .addOnConnectionFailedListener(listenerError)
                    .build();
        }

        return apiClient;
    }

    protected void setStatusBarColor(int colorResId) {
        // Below Lollipop (API 21) the call has no effect. colorResId is a colour resource id that
        // ContextCompat resolves, not a colour value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The window must draw the system bar backgrounds for setStatusBarColor to take
            // effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, colorResId));
        }
    }

    protected void showAlert(@StringRes int titleResId, @StringRes int messageResId) {
        final MessageDialog dialog = MessageDialog.newInstance(titleResId, messageResId);
        // Every alert helper shows its dialog under the same "alertDialog" tag.
        dialog.show(getSupportFragmentManager(), "alertDialog");
    }

    protected void showAlertWithExtra(@DrawableRes int iconResId, @StringRes int titleResId, @StringRes int messageResId) {
        final MessageDialog dialog = MessageDialog.newInstance(iconResId, titleResId, messageResId);
        dialog.show(getSupportFragmentManager(), "alertDialog");
    }

    /**
     * Unlike showConfirmation, this sets the button labels as well as the listeners. Either
     * listener may be null.
     */
    protected void showConfirmationWithLabels(@StringRes int titleResId, @StringRes int messageResId,
                                              @StringRes int positiveMessageId, @Nullable DialogInterface.OnClickListener listenerPositive,
                                              @StringRes int negativeMessage, @Nullable DialogInterface.OnClickListener listenerNegative) {
        final AlertDialogFragment dialog = AlertDialogFragment.newInstance(titleResId, messageResId);
        dialog.setPositiveButton(positiveMessageId, listenerPositive);
        dialog.setNegativeButton(negativeMessage, listenerNegative);
        dialog.show(getSupportFragmentManager(), "confirmationDialog");
    }

    protected void showConfirmation(@StringRes int titleResId, @StringRes int messageResId, @Nullable DialogInterface.OnClickListener listenerPositive, @Nullable DialogInterface.OnClickListener listenerNegative) {
        final AlertDialogFragment dialog = AlertDialogFragment.newInstance(titleResId, messageResId);
        dialog.setPositiveListener(listenerPositive);
        dialog.setNegativeListener(listenerNegative);
        dialog.show(getSupportFragmentManager(), "confirmationDialog");
    }

    protected void showAlertWithText(@DrawableRes int iconResId, @StringRes int titleResId, String message) {
        final MessageDialog dialog = MessageDialog.newInstance(iconResId, titleResId, message);
        dialog.show(getSupportFragmentManager(), "alertDialog");
    }

    protected void showAlertWithMessage(@StringRes int titleResId, String message) {
        final MessageDialog dialog = MessageDialog.newInstance(titleResId, message);
        dialog.show(getSupportFragmentManager(), "alertDialog");
    }

    /**
     * Hook called with the current connectivity each time the network-change broadcast arrives
     * while the activity is started. The default does nothing.
     */
    protected void onConnectionChanged(Boolean isConnected) {
    }


    /**
     * When abortExisting is false, the earlier toast runs to its end, but the field now points
     * only to the new one, so only the newest toast can be cancelled later.
     */
    protected void showToast(String message, boolean abortExisting) {
        if (abortExisting && toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.show();
    }

    protected void showToastResource(@StringRes int messageResId) {
        showLongToast(getString(messageResId));
    }

    /**
     * This toast is not stored in the toast field, so showToast cannot cancel it.
     */
    protected void showLongToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Connectivity is read fresh on each broadcast; the intent's contents are not used. Changes
     * that happen while the activity is stopped are not delivered.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onConnectionChanged(isNetworkAvailable());
        }
    };

    public boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(this);
    }

    /**
     * Same check as isNetworkAvailable: it shows nothing when offline.
     */
    public boolean isConnected() {
        return isNetworkAvailable();
    }

    /**
     * The dialog has no view of its own and cannot be cancelled, so it counts as shown until
     * hideProgress dismisses it; a second call meanwhile shows no second dialog.
     */
    protected void showProgress() {
        // Skipped while the activity is finishing or being recreated for a configuration change,
        // and in that case the field stays null.
        if (!isFinishing() && !isChangingConfigurations() && progressDialog == null) {
            progressDialog = ProgressDialogFragment.newInstance();
            progressDialog.show(getSupportFragmentManager(), "tag_progress_dialog");
        }
    }

    protected void hideProgress() {
        // When any check fails, the reference is kept, and showProgress then shows nothing new
        // until a later hideProgress succeeds.
        if (!isFinishing() && !isChangingConfigurations() && (progressDialog != null && !progressDialog.isDetached())) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * When offline, shows ConnectionDialogFragment tagged "connectionDialog" and returns false.
     * When online, returns true and shows no dialog. Subclasses use it as a guard before network
     * requests.
     */
    protected boolean ensureConnected() {
        boolean connected = false;
        if (!NetworkUtils.isConnected(this)) {
            new ConnectionDialogFragment().show(getSupportFragmentManager(), "connectionDialog");
        } else {
            connected = true;
        }
        return connected;
    }

    /**
     * Same as ensureConnected: offline, the connection dialog is shown and false returned.
     */
    protected boolean hasConnection() {
        return ensureConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Analytics must be initialised before the token is registered with the sender id taken
        // from string resources.
        Analytics.init(this);
        Analytics.registerPushToken(getString(R.string.fcm_sender_id));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called each time the activity leaves the foreground.
        Analytics.flush();
    }

    @Override
    protected void onStart() {
        // Connects only when the client is neither connected nor connecting, so a client already
        // starting is not asked to connect again.
        if (apiClient != null && !apiClient.isConnected() && !apiClient.isConnecting()) {
            apiClient.connect();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver, new IntentFilter("local.broadcast.network.change"));
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (apiClient != null) {
            // The same client is reconnected by the next onStart, not rebuilt.
            apiClient.disconnect();
        }

        // Paired with the registration in onStart, so each start registers the receiver once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
        super.onStop();
    }

}

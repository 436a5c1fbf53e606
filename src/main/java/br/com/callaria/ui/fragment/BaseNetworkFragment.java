/*
 * Base class for fragments that need network and location access. It offers toasts, alert and
 * progress dialogs, a connectivity check that shows a dialog when offline, and a location API
 * client. Between onStart and onStop it listens for the local "local.broadcast.network.change"
 * broadcast. It passes each one to onConnectivityChanged along with the current connection state.
 * A subclass must call buildApiClient before onStart for the client to be connected there, and
 * onStop disconnects it.
 */
package br.com.callaria.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import br.com.callaria.ui.BaseActivity;
import br.com.callaria.ui.adapter.ProgressDialogFragment;
import br.com.callaria.util.NetworkUtils;

public abstract class BaseNetworkFragment extends Fragment {

    /**
     * Set only by buildApiClient. While it is null, onStart and onStop skip the location client.
     */
    GoogleApiClient apiClient;
    ProgressDialogFragment progressDialog;

    /**
     * The broadcast carries no connection state, so the receiver checks connectivity again at the
     * moment of delivery.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onConnectivityChanged(isConnected());
        }
    };

    protected void showMessage(int resId) {
        showToast(getString(resId));
    }

    protected void showAlertDialog(int titleId, int messageId) {
        MessageDialog.newInstance(titleId, messageId)
                .show(getActivity().getSupportFragmentManager(), "alertDialog");
    }

    protected void showAlertDialogWithMessage(int titleId, String message) {
        MessageDialog.newInstance(titleId, message)
                .show(getActivity().getSupportFragmentManager(), "alertDialog");
    }

    /**
     * Uses a client supplied by a hosting BaseActivity when possible, passing it the same
     * callbacks. A new client with the location API is built only when the host is another type or
     * returns null.
     */
    public void buildApiClient(GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                               GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        if (getActivity() instanceof BaseActivity) {
            apiClient = ((BaseActivity) getActivity()).getLocationClient(connectionCallbacks, onConnectionFailedListener);
        }
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(connectionCallbacks)
                    .addOnConnectionFailedListener(onConnectionFailedListener)
                    .build();
        }
    }

    /** Called when the network state changes; subclasses may override. */
    protected void onConnectivityChanged(Boolean isConnected) {
    }

    protected void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    public boolean isConnected() {
        return NetworkUtils.isConnected(getActivity());
    }

    /**
     * A new progress dialog is created only when none exists or the previous one is no longer
     * added, so repeated calls do not stack dialogs.
     */
    protected void showProgress() {
        if(progressDialog==null || !progressDialog.isAdded()) {
            progressDialog = ProgressDialogFragment.newInstance();
            progressDialog.show(getActivity().getSupportFragmentManager(), "progressDialog");
        }
    }

    /**
     * Dismisses only while the dialog is added. The reference is kept, and the next showProgress
     * replaces it.
     */
    protected void hideProgress() {
        if(progressDialog!=null && progressDialog.isAdded()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns whether the device is connected, and when it is not, also shows the no-connection
     * dialog. Callers can simply stop when this returns false.
     */
    protected boolean ensureConnected() {
        boolean connected = NetworkUtils.isConnected(getActivity());
        if(!connected) {
            ConnectionDialogFragment connectionDialog = new ConnectionDialogFragment();
            connectionDialog.show(getActivity().getSupportFragmentManager(), "connectionDialog");
        }
        return connected;
    }

    @Override
    public void onStart() {
        // Skips connect when the client is already connected or still connecting, for example when
        // onStart runs again after the fragment returns.
        if (apiClient != null && !apiClient.isConnected() && !apiClient.isConnecting()) {
            apiClient.connect();
        }

        // Registering here and unregistering in onStop ties the receiver to the started lifetime,
        // so onConnectivityChanged is not called while the fragment is stopped.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(networkReceiver, new IntentFilter("local.broadcast.network.change"));

        super.onStart();
    }

    @Override
    public void onStop() {
        if (apiClient != null) {
            apiClient.disconnect();
        }

        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(networkReceiver);

        super.onStop();
    }
}

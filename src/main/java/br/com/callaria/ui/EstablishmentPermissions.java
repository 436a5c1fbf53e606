/*
 * Runs the runtime-permission flow for EstablishmentDetailActivity: coarse location under request
 * code 0 and phone calls under request code 1. Each check either acts at once when the permission
 * is held, hands the activity a rationale object whose proceed() makes the request, or makes the
 * request directly. The activity must forward results to onPermissionResult, which carries out the
 * action when the permission is granted. The phone number waiting for a grant is kept in a static
 * pending callback, so only the latest call request survives.
 */
package br.com.callaria.ui;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class EstablishmentPermissions {

  /**
   * Request code 0 is used for this array in checkLocationAccess, LocationRationale and
   * onPermissionResult, and must match in all three.
   */
  private static final String[] locationPermissions = { Manifest.permission.ACCESS_COARSE_LOCATION };

  /**
   * Checks if the application has necessary permissions to access the location client
   *
   * @param activity EstablishmentDetailActivity is required to drive required logic
   */
  static void checkLocationAccess(EstablishmentDetailActivity activity) {
    if (PermissionUtils.hasSelfPermissions(activity, locationPermissions)) {
      activity.connectLocation();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, locationPermissions)) {
      activity.showCityPermissionRationale(new LocationRationale(activity));
    } else {
      ActivityCompat.requestPermissions(activity, locationPermissions, 0);
    }
  }

  /**
   * Callback for Runtime Permission result
   */
  static void onPermissionResult(EstablishmentDetailActivity activity, int requestCode, int[] grantResults) {
    // Request codes not issued here reach default and are ignored.
    switch (requestCode) {
      case 0:
        // For apps targeting below Android M, the current permission state is checked before
        // grantResults, and the action stops when the permission is not held.
        if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, locationPermissions)) {
          break;
        }

        if (PermissionUtils.verifyPermissions(grantResults)) {
          activity.connectLocation();
        }
        break;
      case 1:
        if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, callPhonePermissions)) {
          break;
        }

        // grant() dials the stored number, and does so only if the activity still exists.
        if (PermissionUtils.verifyPermissions(grantResults) && pendingCallback != null) {
          pendingCallback.grant();
        }

        // Cleared on both grant and denial, so a later result cannot dial an old number.
        pendingCallback = null;
        break;
      default:
        break;
    }
  }

  // Call Phone permission

  private static final String[] callPhonePermissions = { Manifest.permission.CALL_PHONE };
  /**
   * Set by checkCallPermission when the permission is missing. It stays static until a code-1
   * result arrives and refers to the activity only weakly.
   */
  private static GrantableRequest pendingCallback;

  private static final class PendingCallAction implements GrantableRequest {
    /**
     * A weak reference, so that the static pending callback does not keep a destroyed activity
     * alive. proceed and grant do nothing once the activity is gone.
     */
    private final WeakReference<EstablishmentDetailActivity> activityRef;
    private final String phoneNumber;

    private PendingCallAction(EstablishmentDetailActivity activity, String phoneNumber) {
      this.activityRef = new WeakReference<>(activity);
      this.phoneNumber = phoneNumber;
    }

    @Override
    public void proceed() {
      // The activity calls this after showing its rationale, to make the real request.
      EstablishmentDetailActivity activity = activityRef.get();
      if (activity != null) {
        ActivityCompat.requestPermissions(activity, callPhonePermissions, 1);
      }
    }

    @Override
    public void grant() {
      EstablishmentDetailActivity activity = activityRef.get();
      if (activity != null) {
        activity.callPhone(phoneNumber);
      }
    }
  }

  static void checkCallPermission(EstablishmentDetailActivity activity, String phoneNumber) {
    if (PermissionUtils.hasSelfPermissions(activity, callPhonePermissions)) {
      activity.callPhone(phoneNumber);
    } else {
      // Stored before any request, so that onPermissionResult can place the call. It replaces any
      // earlier pending number.
      pendingCallback = new PendingCallAction(activity, phoneNumber);
      if (PermissionUtils.shouldShowRequestPermissionRationale(activity, callPhonePermissions)) {
        activity.showPhonePermissionRationale(pendingCallback);
      } else {
        ActivityCompat.requestPermissions(activity, callPhonePermissions, 1);
      }
    }
  }

  /**
   * Rationale for location; proceed asks again with request code 0.
   */
  private static final class LocationRationale implements PermissionRequest {

    private final WeakReference<EstablishmentDetailActivity> activityRef;

    private LocationRationale(EstablishmentDetailActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void proceed() {
      EstablishmentDetailActivity activity = activityRef.get();
      if (activity != null) {
        ActivityCompat.requestPermissions(activity, locationPermissions, 0);
      }
    }
  }
}

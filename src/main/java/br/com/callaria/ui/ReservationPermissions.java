/*
 * Runs the runtime-permission flows for ReservationDetailActivity. Location for openMap uses code
 * 3, coarse location for requestLocation uses code 4, phone calls use code 5, and the camera for
 * openQrCode uses code 6. Both location flows ask for the same ACCESS_COARSE_LOCATION permission
 * but under separate codes, so a result leads to openMap or requestLocation depending on which
 * check started it. The activity must forward permission results to onPermissionResult. A phone
 * number waiting for a grant is kept in a static callback that refers to the activity only weakly.
 */
package br.com.callaria.ui;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ReservationPermissions {

  /**
   * Permissions for location
   */
  private static final String[] locationPermissions = { Manifest.permission.ACCESS_COARSE_LOCATION };

  /**
   * Checks for location permissions
   */
  static void checkLocationAccess(ReservationDetailActivity activity) {
    if (PermissionUtils.hasSelfPermissions(activity, locationPermissions)) {
      activity.openMap();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, locationPermissions)) {
      activity.showLocationRationale(new LocationRationale(activity));
    } else {
      ActivityCompat.requestPermissions(activity, locationPermissions, 3);
    }
  }

  /**
   * Callback for Runtime Permission result
   */
  static void onPermissionResult(ReservationDetailActivity activity, int requestCode, int[] grantResults) {
    // Each case first handles apps targeting below Android M and then checks grantResults. Unknown
    // codes are ignored.
    switch (requestCode) {
      case 3:
        // When the target is below M, the current permission state decides: if the permission is
        // not held, the map is not opened.
        if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, locationPermissions)) {
          // no-op
          break;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          activity.openMap();
        }
        break;
      // Same permission as case 3, but this code came from checkCoarseLocationAccess, so a grant
      // calls requestLocation rather than openMap.
      case 4:
        if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, coarseLocationPermissions)) {
          break;
        }

        if (PermissionUtils.verifyPermissions(grantResults) ) {
          activity.requestLocation();
        }
        break;
      case 5:
        if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, callPhonePermissions)) {
          break;
        }

        // A grant dials the number stored by checkCallPermission.
        if (PermissionUtils.verifyPermissions(grantResults) && pendingCallback != null) {
          pendingCallback.grant();
        }

        // Cleared after both grant and denial, so a later result cannot dial a stale number.
        pendingCallback = null;
        break;
      case 6:
        // Camera result, from checkCameraAccess or CameraRationale.
        if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
          break;
        }

        if (PermissionUtils.verifyPermissions(grantResults)) {
          activity.openQrCode();
        }
      default:
        break;
    }
  }

  // Call Phone permission

  private static final String[] callPhonePermissions = { Manifest.permission.CALL_PHONE };
  /**
   * Set only when the call permission is missing, and consumed or cleared by the code-5 result.
   */
  private static GrantableRequest pendingCallback;

  /**
   * Class used to hold pending permission when that permission hasn't already been granted
   */
  private static final class PendingCallAction implements GrantableRequest {
    /**
     * A weak reference, so that the static pending callback does not keep the activity alive. Both
     * methods do nothing once the activity is gone.
     */
    private final WeakReference<ReservationDetailActivity> activityRef;
    private final String phoneNumber;

    private PendingCallAction(ReservationDetailActivity activity, String phoneNumber) {
      activityRef = new WeakReference<>(activity);
      this.phoneNumber = phoneNumber;
    }

    @Override
    public void proceed() {
      // Called by the activity after its rationale, to make the request under code 5.
      ReservationDetailActivity activity = activityRef.get();
      if (activity != null) {
        ActivityCompat.requestPermissions(activity, callPhonePermissions, 5);
      }
    }

    @Override
    public void grant() {
      // Places the call with the number captured when the check began.
      ReservationDetailActivity activity = activityRef.get();
      if (activity != null) {
        activity.callPhone(phoneNumber);
      }
    }
  }

  /**
   * Checks for phone calling permissions
   */
  static void checkCallPermission(ReservationDetailActivity activity, String phoneNumber) {
    if (PermissionUtils.hasSelfPermissions(activity, callPhonePermissions)) {
      activity.callPhone(phoneNumber);
    } else {
      // Stored before showing the rationale or requesting, and it replaces any earlier pending
      // number.
      pendingCallback = new PendingCallAction(activity, phoneNumber);
      if (PermissionUtils.shouldShowRequestPermissionRationale(activity, callPhonePermissions)) {
        activity.showPhonePermissionRationale(pendingCallback);
      } else {
        ActivityCompat.requestPermissions(activity, callPhonePermissions, 5);
      }
    }
  }

  // Coarse location

  /**
   * Permissions for requesting the coarse location
   */
  private static final String[] coarseLocationPermissions = { Manifest.permission.ACCESS_COARSE_LOCATION };

  /**
   * Starts flow of getting coarse location
   */
  static void checkCoarseLocationAccess(ReservationDetailActivity activity) {
    // Calls requestLocation at once when the permission is already held.
    if (PermissionUtils.hasSelfPermissions(activity, coarseLocationPermissions)) {
      activity.requestLocation();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, coarseLocationPermissions)) {
      // Reuses the activity's location rationale, but the object it passes requests under code 4,
      // so a grant ends in requestLocation.
      activity.showLocationRationale(new CoarseLocationRationale(activity));
    } else {
      ActivityCompat.requestPermissions(activity, coarseLocationPermissions, 4);
    }
  }

  /**
   * Rationale for the coarse location request
   */
  private static final class CoarseLocationRationale implements PermissionRequest {
    /**
     * Weak reference; proceed does nothing once the activity is gone.
     */
    private final WeakReference<ReservationDetailActivity> activityRef;

    private CoarseLocationRationale(ReservationDetailActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void proceed() {
      ReservationDetailActivity activity = activityRef.get();
      if (activity != null) {
        // Code 4 sends the result to the requestLocation branch.
        ActivityCompat.requestPermissions(activity, coarseLocationPermissions, 4);
      }
    }
  }

  /**
   * Rationale for the location permission
   */
  private static final class LocationRationale implements PermissionRequest {

    private final WeakReference<ReservationDetailActivity> activityRef;

    private LocationRationale(ReservationDetailActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void proceed() {
      ReservationDetailActivity activity = activityRef.get();
      if (activity != null) {
        // Code 3 sends the result to the openMap branch.
        ActivityCompat.requestPermissions(activity, locationPermissions, 3);
      }
    }
  }

  // Camera

  private static final String[] cameraPermissions = { Manifest.permission.CAMERA };

  /**
   * Checks for camera permissions
   */
  static void checkCameraAccess(ReservationDetailActivity activity) {
    // Opens the QR code scanner at once when the camera permission is held. Otherwise it shows the
    // rationale or requests the permission under code 6.
    if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
      activity.openQrCode();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
      activity.showCameraPermissionRationale(new CameraRationale(activity));
    } else {
      ActivityCompat.requestPermissions(activity, cameraPermissions, 6);
    }
  }

  /**
   * Rationale for showing camera permission
   */
  private static final class CameraRationale implements PermissionRequest {
    private final WeakReference<ReservationDetailActivity> activityRef;

    private CameraRationale(ReservationDetailActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void proceed() {
      ReservationDetailActivity activity = activityRef.get();
      if (activity != null) {
        // Code 6 sends the result to the openQrCode branch.
        ActivityCompat.requestPermissions(activity, cameraPermissions, 6);
      }
    }
  }
}

/*
 * Runs the coarse-location permission flow for EstablishmentListFragment. If the permission is
 * already held, requestLocationPermission connects the location client. If a rationale is due, it
 * shows an explanatory snackbar whose callback asks again; otherwise it asks directly.
 * onPermissionResult handles the answer for request code 2: it connects on a grant and falls back
 * to a city picker otherwise.
 */
package br.com.callaria.ui.fragment;

import android.Manifest;
import android.os.Build;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LocationPermissionHelper {

    private static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    static void requestLocationPermission(EstablishmentListFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), locationPermissions)) {
            fragment.connectLocationClient();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), locationPermissions)) {
            fragment.showLocationPermissionSnackbar(new PermissionCallback(fragment));
        } else {
            // Request code 2 is the code onPermissionResult matches, so both this path and
            // PermissionCallback must use it.
            fragment.requestPermissions(locationPermissions, 2);
        }
    }

    static void onPermissionResult(EstablishmentListFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Apps targeting below API 23 get no runtime grant results, so check the permission directly
                if(PermissionUtils.getTargetSdkVersion(fragment.getActivity()) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(fragment.getActivity(), locationPermissions)) {
                    fragment.showCityPicker();
                } else if(PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.connectLocationClient();
                } else {
                    fragment.showCityPicker();
                }
                break;
        }
    }

    private static final class PermissionCallback implements PermissionRequest {

        /**
         * The weak reference lets the snackbar callback outlive the fragment without keeping it in
         * memory. If the fragment has been collected, proceed does nothing.
         */
        private final WeakReference<EstablishmentListFragment> fragmentRef;

        private PermissionCallback(EstablishmentListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            EstablishmentListFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.requestPermissions(locationPermissions, 2);
            }
        }
    }
}

// Stand-in for Google Play services' LocationServices (com.google.android.gms.location.LocationServices):
// the location API. The device's position is not known here: a run or a test sets it with
// setLastLocation; until then getLastLocation gives null, as on a device with no fix.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {

    public static final Api API = new Api();

    private static Location lastLocation;

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            return lastLocation == null ? null : new Location(lastLocation);
        }
    };

    private LocationServices() {
    }

    /** Stand-in only: the device's last known location (null: unknown). */
    public static void setLastLocation(Location location) {
        lastLocation = location;
    }
}

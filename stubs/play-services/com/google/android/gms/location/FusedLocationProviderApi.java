// Stand-in for Google Play services' FusedLocationProviderApi
// (com.google.android.gms.location.FusedLocationProviderApi): the device's last known location.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    /** The last known location, or null when none is known. */
    Location getLastLocation(GoogleApiClient client);
}

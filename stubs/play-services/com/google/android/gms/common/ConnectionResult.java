// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common.ConnectionResult):
// why a GoogleApiClient failed to connect. The stand-in client always connects.
package com.google.android.gms.common;

public final class ConnectionResult {
}

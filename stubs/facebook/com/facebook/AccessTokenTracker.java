// Stand-in for the Facebook SDK's AccessTokenTracker (com.facebook.AccessTokenTracker): told of
// each change of the current access token from its creation until stopTracking.
package com.facebook;

public abstract class AccessTokenTracker {

    public AccessTokenTracker() {
        AccessToken.trackers.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void stopTracking() {
        AccessToken.trackers.remove(this);
    }
}

// Stand-in for the Facebook SDK's AccessToken (com.facebook.AccessToken): the token of a signed-in
// account, and the current one, whose changes reach the AccessTokenTrackers.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public final class AccessToken {

    private static AccessToken current;
    static final List<AccessTokenTracker> trackers = new ArrayList<>();

    final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        if (old != accessToken) {
            for (AccessTokenTracker tracker : new ArrayList<>(trackers)) {
                tracker.onCurrentAccessTokenChanged(old, accessToken);
            }
        }
    }
}

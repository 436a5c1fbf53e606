// Stand-in for the Facebook SDK's Profile (com.facebook.Profile): the signed-in account's public
// profile (the app reads its fields from the Graph "me" request), and the current one, whose
// changes reach the ProfileTrackers.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public final class Profile {

    private static Profile current;
    static final List<ProfileTracker> trackers = new ArrayList<>();

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (old != profile) {
            for (ProfileTracker tracker : new ArrayList<>(trackers)) {
                tracker.onCurrentProfileChanged(old, profile);
            }
        }
    }
}

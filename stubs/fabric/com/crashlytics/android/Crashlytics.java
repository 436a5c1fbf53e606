// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), crash reporting: does nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    /** Would report a handled exception; the stand-in drops it. */
    public static void logException(Throwable throwable) {
    }
}

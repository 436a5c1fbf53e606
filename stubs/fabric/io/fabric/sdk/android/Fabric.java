// Stand-in for Fabric (io.fabric.sdk.android.Fabric), the crash-reporting kit loader: nothing to report to here, so it does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /** Starts the given kits; the stand-in keeps none and sends nothing. */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}

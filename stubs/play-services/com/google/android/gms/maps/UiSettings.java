// Stand-in for Google Maps' UiSettings (com.google.android.gms.maps.UiSettings): which map controls
// show. The placeholder map has no controls, so there is nothing to switch.
package com.google.android.gms.maps;

public final class UiSettings {

    public void setMapToolbarEnabled(boolean enabled) {
    }
}

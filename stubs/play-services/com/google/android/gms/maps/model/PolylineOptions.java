// Stand-in for Google Maps' PolylineOptions (com.google.android.gms.maps.model.PolylineOptions): what
// a line to draw looks like.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    final List<LatLng> points = new ArrayList<>();

    /** The placeholder map draws no lines, so width and colour are not kept. */
    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }
}

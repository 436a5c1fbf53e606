// Stand-in for Google Maps' Marker (com.google.android.gms.maps.model.Marker): a marker on the map.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}

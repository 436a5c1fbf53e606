// Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps.GoogleMap): there are no map
// tiles here, so the map only keeps what it is given (markers, lines, camera, click listener) for
// its placeholder view and for a run to read (getMarkers, getPolylines: stand-in only).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private OnMapClickListener onMapClickListener;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Removes the markers and lines. */
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /** Stand-in only: the markers on the map. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** Stand-in only: the lines on the map. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** A tap on the map at the given point. */
    void click(LatLng latLng) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }
}

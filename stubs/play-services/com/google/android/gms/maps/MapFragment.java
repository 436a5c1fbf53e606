// Stand-in for Google Maps' MapFragment (com.google.android.gms.maps.MapFragment), a platform
// fragment showing a map: with no map tiles here it shows a plain placeholder view; a tap on it is
// a tap on the map at the camera's target.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View placeholder = new View(inflater.getContext());
        placeholder.setBackgroundColor(Color.rgb(0xC8, 0xE6, 0xC9));
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.click(map.getCameraPosition().target);
            }
        });
        return placeholder;
    }

    /** The map is handed over on the main looper, as when the real map has loaded. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}

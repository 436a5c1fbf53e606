/*
 * Shows one place on a map with a marker, then asks DirectionsParser for a driving route from the
 * user's last known location to it. The map comes through onMapReady and the location through
 * onConnected, in either order. Each of them calls drawRoute, which acts only once both have
 * arrived, and the routeRequested flag stops a second request.
 */
package br.com.callaria.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import br.com.callaria.R;
import br.com.callaria.util.DirectionsParser;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Full-screen map of one place, with its marker and, once the user's last location is known, the
 * driving route from there.
 */
public class MapsActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_LAT_LNG = "extra_lat_lng";

    String title;
    LatLng latLng;
    GoogleMap map;
    Location userLocation;
    /**
     * Set on the first route request and never cleared, so each activity instance asks for the
     * route at most once.
     */
    boolean routeRequested;

    public static void start(Context context, String title, LatLng latLng) {
        Intent intent = new Intent(context, MapsActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        // The point travels as {latitude, longitude}: for example, (-23.55, -46.63) becomes
        // [-23.55, -46.63], and onCreate rebuilds it from index 0 and index 1.
        intent.putExtra(EXTRA_LAT_LNG, new double[]{latLng.latitude, latLng.longitude});
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        title = getIntent().getStringExtra(EXTRA_TITLE);
        double[] position = getIntent().getDoubleArrayExtra(EXTRA_LAT_LNG);
        latLng = new LatLng(position[0], position[1]);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((MapFragment) getFragmentManager().findFragmentById(R.id.maps_map)).getMapAsync(this);

        getLocationClient(this, this).connect();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.addMarker(new MarkerOptions().position(latLng).title(title));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        drawRoute();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Either fine or coarse permission is enough. With neither, userLocation stays null and
        // the map keeps only its marker.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // getLastLocation can return null when no fix is cached, and then drawRoute does
            // nothing.
            userLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            drawRoute();
        }
    }

    /**
     * Runs once both the map and the user's location are there, whichever comes last.
     */
    private void drawRoute() {
        // A missing map or location means the other callback will call again later; a raised flag
        // means the route was already requested.
        if (map != null && userLocation != null && !routeRequested) {
            routeRequested = true;
            LatLng start = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
            new DirectionsParser().drawRoute(this, map, start, latLng, "driving");
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * Nothing is retried, so after a failed connection userLocation stays null and no route is
     * drawn.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Exercises the establishment detail screen against the server. Establishment 1 loads into the
 * toolbar, carousel, address, rating, price, payment and category lists and the map marker, and
 * then the call, site and booking actions each start the expected intent. Other tests follow its
 * links to the business-hours screen and the paged ratings screen, and recreate screens mid-load
 * or after loading to check that nothing is lost. The last test opens the full-screen map with a
 * route from a set last location. The tall w400dp-h4000dp screen lets every row of a list be laid
 * out at once, and the row counts depend on that.
 */
package br.com.callaria.ui.establishment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.callaria.R;
import br.com.callaria.TestSupport;
import br.com.callaria.ui.BusinessDayActivity;
import br.com.callaria.ui.EstablishmentDetailActivity;
import br.com.callaria.ui.MapsActivity;
import br.com.callaria.ui.RatingListActivity;
import br.com.callaria.ui.ReservationActivity;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** One establishment: its detail, call, site, booking, business hours, ratings and full-screen map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class EstablishmentDetailTest extends TestSupport {

    /**
     * Opens the detail screen for the given id through its own start method. It then waits until
     * the collapsing toolbar's title is no longer the app name, which marks the establishment as
     * loaded.
     */
    private EstablishmentDetailActivity detail(long id) throws Exception {
        final EstablishmentDetailActivity detail = open(EstablishmentDetailActivity.class, from -> EstablishmentDetailActivity.start(from, id));
        // Until the establishment lands, the toolbar shows the app's name.
        await("loaded", () -> !detail.getString(R.string.app_name).equals(String.valueOf(
                ((CollapsingToolbarLayout) detail.findViewById(R.id.establishment_detail_collapsing_toolbar)).getTitle())));
        return detail;
    }

    /**
     * Gets the GoogleMap of the MapFragment with the given id. getMapAsync only delivers the map
     * through a callback, so the main looper is idled to run that callback before the map is
     * returned.
     */
    private static GoogleMap map(Activity activity, int id) {
        // A one-slot array lets the anonymous callback write a result that the enclosing method
        // can read; it stays null if the callback has not run.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(id)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void showsTheEstablishmentAndCallsOpensItsSiteAndBooks() throws Exception {
        EstablishmentDetailActivity detail = detail(1);
        assertEquals("Cantina Bella Napoli", ((CollapsingToolbarLayout) detail.findViewById(R.id.establishment_detail_collapsing_toolbar)).getTitle().toString());
        assertTrue(text(detail, R.id.establishment_detail_tv_about_value).startsWith("Massas frescas"));
        ViewPager carousel = (ViewPager) ((ViewGroup) detail.findViewById(R.id.establishment_detail_carousel)).getChildAt(0);
        assertTrue(carousel.getAdapter().getCount() >= 3); // main image, then the gallery
        assertEquals("Rua Treze de Maio, 412 - Bela Vista, São Paulo", text(detail, R.id.establishment_detail_tv_address));
        assertTrue(text(detail, R.id.establishment_detail_tv_qualification_average).startsWith("Média "));
        assertTrue(text(detail, R.id.establishment_detail_tv_price_value).length() > 0);
        RecyclerView payments = (RecyclerView) detail.findViewById(R.id.establishment_detail_rv_payments);
        assertTrue(payments.getAdapter().getItemCount() > 0);
        assertTrue(payments.getChildAt(0).getTop() > payments.getPaddingTop()); // spacing above the first row too
        assertTrue(((RecyclerView) detail.findViewById(R.id.establishment_detail_rv_categories)).getAdapter().getItemCount()
                + ((RecyclerView) detail.findViewById(R.id.establishment_detail_rv_categories_highlight)).getAdapter().getItemCount() > 0);
        GoogleMap map = map(detail, R.id.establishment_detail_map);
        assertEquals(1, map.getMarkers().size());
        assertEquals(-23.5614, map.getMarkers().get(0).getPosition().latitude, 1e-6);

        // call: confirmed, CALL_PHONE asked through EstablishmentPermissions, granted, dialled
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, answerPermissionPrompt(detail, false));
        // The location prompt raised on opening has just been refused, so the next prompt to
        // answer is the one the call raises.
        detail.findViewById(R.id.establishment_detail_phone_iv_icon).performClick();
        // Calling passes through a confirmation dialog before any permission is asked.
        confirm(detail, "confirmationDialog");
        assertEquals(Manifest.permission.CALL_PHONE, answerPermissionPrompt(detail, true));
        Intent call = next(detail);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is dialled as a tel: URI of digits only.
        assertEquals("tel:1132851234", call.getDataString());

        detail.findViewById(R.id.establishment_detail_rl_site).performClick();
        Intent site = next(detail);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://bellanapoli.example", site.getDataString());

        // a guest is asked to log in; a user goes on to the booking
        click(detail, R.id.establishment_detail_btn_reserve);
        // With no user signed in, the booking button shows the confirmationDialog instead of
        // starting the booking.
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("confirmationDialog"));
        signIn();
        // Once a user is signed in, the same button starts ReservationActivity directly.
        detail.findViewById(R.id.establishment_detail_btn_reserve).performClick();
        assertEquals(ReservationActivity.class.getName(), next(detail).getComponent().getClassName());
    }

    @Test
    public void aScreenRecreatedWhileLoadingLoadsTheEstablishment() throws Exception {
        // A bare Activity serves only as a host for EstablishmentDetailActivity.start; the intent
        // it starts is then read back with next(host).
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EstablishmentDetailActivity.start(host, 1);
        ActivityController<EstablishmentDetailActivity> controller;
        synchronized (server) { // the server answers once the screen has been recreated
            // Building and recreating the screen inside the block keeps the load request in flight
            // across the recreation, so the recreated instance must pick up the answer itself.
            controller = Robolectric.buildActivity(EstablishmentDetailActivity.class, next(host)).setup().recreate();
        }
        final EstablishmentDetailActivity detail = controller.get();
        await("loaded", () -> "Cantina Bella Napoli".equals(String.valueOf(
                ((CollapsingToolbarLayout) detail.findViewById(R.id.establishment_detail_collapsing_toolbar)).getTitle())));
    }

    @Test
    public void showsTheBusinessDaysAndHours() throws Exception {
        EstablishmentDetailActivity detail = detail(1);
        detail.findViewById(R.id.establishment_rl_business_hour).performClick();
        BusinessDayActivity days = started(BusinessDayActivity.class, detail);
        RecyclerView rows = (RecyclerView) days.findViewById(R.id.business_hour_rv_content);
        // There is one row per day of the week. The second row is Monday, with its two shifts
        // joined by a bullet.
        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals("Segunda-feira", ((TextView) rows.getChildAt(1).findViewById(R.id.item_business_hour_tv_day)).getText().toString());
        assertEquals("11:30 às 15:00   •   19:00 às 23:30",
                ((TextView) rows.getChildAt(1).findViewById(R.id.item_business_hour_tv_hour)).getText().toString());
    }

    @Test
    public void readsTheRatingsPageAfterPage() throws Exception {
        EstablishmentDetailActivity detail = detail(1);
        detail.findViewById(R.id.establishment_rl_qualification).performClick();
        ActivityController<RatingListActivity> ratings = Robolectric.buildActivity(RatingListActivity.class, next(detail)).setup();
        final RecyclerView list = (RecyclerView) ratings.get().findViewById(R.id.comment_list_recycler);
        // The first page brings at least five ratings. Scrolling 200 pixels must then load the
        // second page, for seven in all.
        await("first page", () -> comments(list) >= 5);
        list.scrollBy(0, 200);
        await("second page", () -> comments(list) == 7);

        // Recreated, the screen shows the ratings it had.
        RecyclerView again = (RecyclerView) ratings.recreate().get().findViewById(R.id.comment_list_recycler);
        // Idling the main looper lets the recreated list lay out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, comments(again));
    }

    /**
     * Counts the laid-out rows that carry a comment's user view; any other row is left out of the
     * count.
     */
    private static int comments(RecyclerView list) {
        int count = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.item_comment_tv_user) != null) count++;
        }
        return count;
    }

    @Test
    public void fullScreenMapShowsThePlaceAndTheRouteFromTheLastLocation() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Granting coarse location and setting a last location gives the map a starting point for
        // the route.
        LocationServices.setLastLocation(location(-23.5505, -46.6333));
        MapsActivity maps = open(MapsActivity.class, from -> MapsActivity.start(from, "Cantina Bella Napoli", new LatLng(-23.5614, -46.6475)));
        final GoogleMap map = map(maps, R.id.maps_map);
        assertEquals("Cantina Bella Napoli", map.getMarkers().get(0).getTitle());
        // The route can arrive after the marker, so the test waits until a polyline exists.
        await("route", () -> !map.getPolylines().isEmpty());
        java.util.List<LatLng> points = map.getPolylines().get(0).getPoints();
        // The route's first point must match the last location's latitude, and its last point the
        // place's longitude, each to within 1e-4 degrees.
        assertEquals(-23.5505, points.get(0).latitude, 1e-4);
        assertEquals(-46.6475, points.get(points.size() - 1).longitude, 1e-4);
    }
}

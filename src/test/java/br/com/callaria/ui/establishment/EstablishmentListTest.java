/*
 * Exercises the home screen's establishment list and the screens that feed it, against the server
 * and a Geocoder shadow. Tests set the user's city in four ways: by storing it, by picking it in a
 * dialog, through a geocoded last location, or by reloading once the connection returns. They then
 * read the list through names and errorRow, which inspect only the rows laid out on the tall
 * w400dp-h4000dp screen. Order buttons, the date dialog, the open-now toggle and FilterActivity's
 * result each change the list. Tapping a toggle again or clearing the filter brings back all seven
 * São Paulo establishments.
 */
package br.com.callaria.ui.establishment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import br.com.callaria.CallariaApplication;
import br.com.callaria.R;
import br.com.callaria.TestSupport;
import br.com.callaria.model.City;
import br.com.callaria.model.Establishment;
import br.com.callaria.model.User;
import br.com.callaria.ui.FilterActivity;
import br.com.callaria.ui.MainActivity;
import br.com.callaria.ui.SearchActivity;
import br.com.callaria.ui.SuggestEstablishmentActivity;
import br.com.callaria.ui.view.ItemEstablishmentView;
import br.com.callaria.ui.view.ItemOrderView;

import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's establishment list: pages, order, date and open-now filters, categories, city. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp", shadows = EstablishmentListTest.DeviceGeocoder.class)
public class EstablishmentListTest extends TestSupport {

    /**
     * The geocoder's locality is static, so without this reset a value set by one test would carry
     * into the next; null makes the geocoder find no place.
     */
    @Before
    public void noPlaceFound() {
        DeviceGeocoder.locality = null;
    }

    /**
     * Builds and sets up a fresh MainActivity; each call gives a new home screen that reads
     * whatever city is stored at that moment.
     */
    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The home screen in São Paulo, with its first list of all seven establishments. */
    private MainActivity saoPaulo() throws Exception {
        City.setUserCity(app, new City("São Paulo"));
        MainActivity main = home();
        // Callers start from this full list, so any later filter is checked against all seven
        // names.
        await("list", () -> names(list(main)).size() == 7);
        return main;
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.establishment_list_rv_list);
    }

    @Test
    public void browsesTheUsersCityPageAfterPageWithEmptyAndErrorRows() throws Exception {
        City.setUserCity(app, new City("São Paulo"));
        MainActivity main = home();
        final RecyclerView list = list(main);
        // The first page holds at least five cards, and scrolling down 200 pixels must bring in
        // the second.
        await("first page", () -> names(list).size() >= 5);

        list.scrollBy(0, 200);
        await("second page", () -> names(list).size() == 7);
        // Seven distinct names show that the second page adds new establishments rather than
        // repeating the first.
        assertEquals(7, new HashSet<>(names(list)).size());
        double previous = Double.MAX_VALUE; // best score first
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rating = (TextView) list.getChildAt(i).findViewById(R.id.item_establishment_tv_average_rating);
            // Rows with no rating view, or a hidden one, are skipped, so the ordering check runs
            // only over rated cards.
            if (rating == null || rating.getVisibility() != View.VISIBLE) continue;
            // Ratings are shown with a decimal comma, so "4,5" becomes "4.5" before parsing.
            double value = Double.parseDouble(rating.getText().toString().replace(',', '.'));
            // Each rating must be at most the one above it; because previous starts at
            // Double.MAX_VALUE, the first rating always passes.
            assertTrue(value <= previous);
            previous = value;
            assertTrue(((TextView) list.getChildAt(i).findViewById(R.id.item_establishment_tv_neighborhood)).getText().length() > 0);
        }

        // With Curitiba stored, a fresh home screen must show the empty-list row instead of cards.
        City.setUserCity(app, new City("Curitiba"));
        final MainActivity other = home();
        await("empty row", () -> app.getString(R.string.error_empty_establishment_by_date).equals(errorRow(list(other))));

        // Stopping the server makes the refresh fail, and the list must then show the generic
        // error row.
        server.stop();
        ((SwipeRefreshLayout.OnRefreshListener) other.getSupportFragmentManager()
                .findFragmentById(R.id.main_container)).onRefresh(); // pull to refresh
        await("error row", () -> app.getString(R.string.error_generic).equals(errorRow(list(other))));
    }

    @Test
    public void ordersByNearnessFromTheLastLocation() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationServices.setLastLocation(location(-23.5905, -46.6345)); // next to Trattoria Nonna Rosa
        MainActivity main = saoPaulo();
        final RecyclerView list = list(main);

        // Switching to the near-by order reloads the list ordered by distance from the last
        // location set above.
        main.findViewById(R.id.establishment_list_io_near_by).performClick();
        await("nearest first", () -> !names(list).isEmpty() && names(list).get(0).equals("Trattoria Nonna Rosa"));
        // The near-by icon must be activated and the best-score icon must not.
        assertTrue(main.findViewById(R.id.establishment_list_io_near_by).findViewById(R.id.view_icon).isActivated());
        assertFalse(main.findViewById(R.id.establishment_list_io_best_score).findViewById(R.id.view_icon).isActivated());
        View nearest = list.getChildAt(1); // after the order header
        assertEquals("Italiana", ((TextView) nearest.findViewById(R.id.item_establishment_tv_cookery)).getText().toString());
        // The neighborhood line carries the distance, for example "Vila Mariana / 70m"; the
        // pattern accepts any whole number of metres.
        assertTrue(((TextView) nearest.findViewById(R.id.item_establishment_tv_neighborhood)).getText().toString().matches("Vila Mariana / \\d+m"));
    }

    @Test
    public void viewsMadeInCodeShowWhatTheyAreGiven() {
        // An ItemOrderView built from just a context must put the text it is given into its
        // view_text child.
        ItemOrderView order = new ItemOrderView(app);
        order.setText("Perto de mim");
        assertEquals("Perto de mim", ((TextView) order.findViewById(R.id.view_text)).getText().toString());

        // A card shows each place's own neighborhood and distance.
        ItemEstablishmentView card = new ItemEstablishmentView(app);
        // The card's location is set before its establishment, so the first card can show a
        // distance.
        card.setLocation(location(-23.5905, -46.6345));
        card.setEstablishment(CallariaApplication.getGson().fromJson("{\"NomeFantasiaStr\": \"Trattoria Nonna Rosa\","
                + " \"BairroStr\": \"Vila Mariana\", \"GeoCoord\": {\"latitude\": -23.5899, \"longitude\": -46.6341}}", Establishment.class));
        // The second establishment has no coordinates, so its line must read just "Centro", with
        // no distance carried over from the first card.
        card.setEstablishment(CallariaApplication.getGson().fromJson("{\"NomeFantasiaStr\": \"Bar do Centro\", \"BairroStr\": \"Centro\"}", Establishment.class));
        assertEquals("Centro", ((TextView) card.findViewById(R.id.item_establishment_tv_neighborhood)).getText().toString());
    }

    @Test
    public void filtersByDatePeopleAndShiftAndOpenNowThenClears() throws Exception {
        MainActivity main = saoPaulo();
        final RecyclerView list = list(main);

        main.findViewById(R.id.establishment_list_io_by_date).performClick();
        // Idling lets the date dialog fragment be added before it is looked up by its datePicker
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("datePicker");
        View view = dialog.getView();
        ((NumberPicker) view.findViewById(R.id.order_by_date_np_people)).setValue(8); // one page on any weekday
        ((NumberPicker) view.findViewById(R.id.order_by_date_np_date)).setValue(2); // tomorrow: today's dinner may be over
        ((NumberPicker) view.findViewById(R.id.order_by_date_np_shift)).setValue(2); // dinner
        // Selecting applies people, date and shift together. The wait then requires one
        // establishment to be present and another to be absent.
        view.findViewById(R.id.order_by_date_btn_select).performClick();
        await("dinner for eight tomorrow", () -> names(list).contains("Cantina Bella Napoli") && !names(list).contains("Horta Verde Vegetariano"));
        assertTrue(main.findViewById(R.id.establishment_list_io_by_date).findViewById(R.id.view_icon).isActivated());

        // Tapping the date button a second time must clear the date filter, which brings all seven
        // back and deactivates the icon.
        main.findViewById(R.id.establishment_list_io_by_date).performClick();
        await("date cleared", () -> names(list).size() == 7);
        assertFalse(main.findViewById(R.id.establishment_list_io_by_date).findViewById(R.id.view_icon).isActivated());

        main.findViewById(R.id.establishment_list_io_open_now).performClick();
        // Open now may leave no card at all, so the wait ends on either an error row or some
        // names.
        await("open now", () -> errorRow(list) != null || !names(list).isEmpty());
        assertTrue(main.findViewById(R.id.establishment_list_io_open_now).findViewById(R.id.view_icon).isActivated());
        // Any row with an opened label must read lbl_opened; rows without that view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView open = (TextView) list.getChildAt(i).findViewById(R.id.item_establishment_tv_opened);
            if (open != null) assertEquals(app.getString(R.string.lbl_opened), open.getText().toString());
        }
    }

    @Test
    public void filtersByCategoryAndClears() throws Exception {
        MainActivity main = saoPaulo();
        final RecyclerView list = list(main);

        // The filter menu item starts FilterActivity for a result, and the request is then taken
        // from the home screen's shadow.
        shadowOf(main).clickMenuItem(R.id.main_item_filter);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<FilterActivity> filtering = Robolectric.buildActivity(FilterActivity.class, request.intent).setup();
        final RecyclerView categories = (RecyclerView) filtering.get().findViewById(R.id.filter_rv_filters);
        // Three top-level categories appear first, and tapping the first one expands its children
        // below it.
        await("categories", () -> categories.getChildCount() == 3);
        categories.getChildAt(0).performClick(); // Cozinha
        await("children", () -> categories.getChildCount() > 3);
        ((CheckBox) categories.getChildAt(2)).performClick(); // Japonesa
        // The choice outlives the screen being recreated.
        FilterActivity filter = filtering.recreate().get();
        // Idling lets the recreated FilterActivity rebuild its list before the filter button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.item_filter_btn_filter).performClick();
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

        // The result intent and RESULT_OK read from FilterActivity are handed back to the home
        // screen, as on a normal return.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        // Only Sushi Kaito matches, so the list must hold exactly that one name.
        await("japanese only", () -> names(list).equals(Arrays.asList("Sushi Kaito")));

        shadowOf(main).clickMenuItem(R.id.main_item_filter);
        request = shadowOf(main).getNextStartedActivityForResult();
        FilterActivity again = Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
        // The clear-filter item sets its own result, which is passed back unchanged; the list must
        // then return to all seven.
        shadowOf(again).clickMenuItem(R.id.main_item_clear_filter);
        shadowOf(main).receiveResult(request.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        await("all again", () -> names(list).size() == 7);
    }

    @Test
    public void picksTheCityFromTheStoredOnesAndSendsIt() throws Exception {
        // Two cities are stored before the home screen opens, which gives the city picker
        // something to filter.
        new City("Campinas").save();
        new City("São Paulo").save();
        User user = signIn();
        MainActivity main = home();
        // After the location prompt is refused, the latest dialog shown is taken to be the city
        // picker.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, answerPermissionPrompt(main, false));

        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.et_filter)).setText("Camp");
        final ListView cities = (ListView) picker.findViewById(R.id.lv_cities);
        // Typing "Camp" must narrow the stored cities to one, Campinas, which is then picked at
        // position 0.
        await("filtered", () -> cities.getAdapter().getCount() == 1);
        cities.performItemClick(null, 0, 0);
        final RecyclerView list = list(main);
        await("Campinas list", () -> names(list).size() == 2 && names(list).contains("Sakura Campinas"));
        // For a signed-in user the choice is also sent to the server, where it is read back as
        // CidadeStr under the user's e-mail.
        await("sent to the server", () -> "Campinas".equals(server.user(user.getEmail()).get("CidadeStr").getAsString()));
        // The choice is kept locally as the user's city as well.
        assertEquals("Campinas", City.getUserCity(app).getName());
    }

    @Test
    public void loadsTheStoredCityWhenTheConnectionComesBack() throws Exception {
        City.setUserCity(app, new City("Campinas"));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The home screen opens with no active network, so it cannot load the stored city yet.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = home();
        // Restoring the saved network and broadcasting CONNECTIVITY_ACTION is what must make the
        // screen load the Campinas list.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        final RecyclerView list = list(main);
        await("Campinas list", () -> names(list).size() == 2 && names(list).contains("Sakura Campinas"));
    }

    @Test
    public void takesTheCityTheGeocoderFindsForTheLastLocation() throws Exception {
        // Campinas is stored, and the geocoder shadow is told to find it for the last location, so
        // the home screen must take it as the user's city.
        new City("Campinas").save();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationServices.setLastLocation(location(-22.90, -47.06));
        DeviceGeocoder.locality = "Campinas";
        MainActivity main = home();
        final RecyclerView list = list(main);
        await("Campinas list", () -> names(list).size() == 2 && names(list).contains("Sabor Mineiro"));
        assertEquals("Campinas", City.getUserCity(app).getName());
    }

    @Test
    public void searchesByNamePageAfterPageAndOffersASuggestionWhenNothingIsFound() throws Exception {
        final SearchActivity search = open(SearchActivity.class, SearchActivity::start);
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.search_rv_list);
        // The search field is the action view of the search toolbar's menu item.
        SearchView query = (SearchView) ((Toolbar) search.findViewById(R.id.search_toolbar)).getMenu().findItem(R.id.action_search).getActionView();

        query.setQuery("a", true); // all 10 names have an "a": two pages
        await("first page", () -> names(list).size() >= 5);
        list.scrollBy(0, 200);
        // Ten names in all, across two pages.
        await("second page", () -> names(list).size() == 10);

        query.setQuery("pizzaria inexistente", true);
        // A query with no match shows the empty stub, whose suggest button must open
        // SuggestEstablishmentActivity.
        await("nothing found", () -> search.findViewById(R.id.search_stub_empty).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.stub_empty_btn_suggest).performClick();
        assertEquals(SuggestEstablishmentActivity.class.getName(), nextScreen(search));
    }

    /** The names on the establishment cards the list shows. */
    private static List<String> names(RecyclerView list) {
        // Only laid-out children are read, and those without a name view, such as the error row,
        // are not counted.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.item_establishment_tv_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** The text of the list's error row, or null when there is none. */
    private static String errorRow(RecyclerView list) {
        // The error row is recognized as the first child that is a bare TextView rather than a
        // layout holding one.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && !(child instanceof ViewGroup)) return ((TextView) child).getText().toString();
        }
        return null;
    }

    /** The device's geocoder: the place found for any location is the locality a test sets. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so a test can set it before the activity is built; null means no place is found.
         */
        static String locality;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (locality == null) return Collections.emptyList();
            Address address = new Address(new Locale("pt", "BR"));
            address.setLocality(locality);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }
}

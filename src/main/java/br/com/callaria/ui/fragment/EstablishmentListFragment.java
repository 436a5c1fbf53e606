/*
 * Shows a paged, pull-to-refresh list of establishments and rebuilds it whenever the city,
 * ordering, open-now, date or category filters change. Each change follows the same order: set
 * page to 1, call resetEstablishments to empty the list, adapter and scroll listener, then call
 * loadEstablishments. Its callback replaces the list for page 1 and appends results for later
 * pages. The city comes from a picker dialog, from reverse-geocoding the device location in
 * onConnected, or from local broadcasts received between onResume and onPause. Filter state, the
 * cached list and the date selection go into the saved-state bundle and are read back in
 * onCreateView.
 */
package br.com.callaria.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;

import br.com.callaria.R;
import br.com.callaria.model.City;
import br.com.callaria.model.Establishment;
import br.com.callaria.model.Filter;
import br.com.callaria.model.Shift;
import br.com.callaria.model.User;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.network.EstablishmentsCallback;
import br.com.callaria.network.CallariaService;
import br.com.callaria.network.ResponseCallback;
import br.com.callaria.ui.EstablishmentDetailActivity;
import br.com.callaria.ui.FilterActivity;
import br.com.callaria.ui.SearchActivity;
import br.com.callaria.ui.adapter.EstablishmentAdapter;
import br.com.callaria.ui.listener.EndlessScrollListener;
import br.com.callaria.ui.listener.PageLoadListener;
import br.com.callaria.ui.view.ItemOrderView;
import br.com.callaria.util.Analytics;
import br.com.callaria.util.NetworkUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.JsonElement;

import org.parceler.Parcels;

import permissions.dispatcher.PermissionRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;

public class EstablishmentListFragment extends BaseNetworkFragment implements
        SwipeRefreshLayout.OnRefreshListener, EstablishmentAdapter.ItemClickListener,
        EstablishmentAdapter.OrderListener,
        EstablishmentAdapter.SuggestListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * The ordering flags are sent with each load and mirrored into the adapter header.
     * bestScoreActive and nearbyActive start opposite, and each order handler keeps them opposite,
     * so exactly one of the two is true.
     */
    boolean nearbyActive = false;
    boolean byDateActive = false;
    boolean bestScoreActive = true;
    boolean openNowActive = false;

    /**
     * These are the by-date reservation parameters. A null selectedDate means no date filter. A
     * long click prefills the dialog only when all three are set and the quantity is above 0.
     */
    Shift.Type shiftType;
    int peopleQuantity;
    Calendar selectedDate;

    View rootView;
    EstablishmentAdapter adapter;

    @BindView(R.id.establishment_list_srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.establishment_list_rv_list)
    RecyclerView rvEstablishment;
    @BindView(R.id.establishment_list_stub_no_internet)
    ViewStub vsNoInternet;

    /**
     * Created in onCreateView. While it is null, resetEstablishments does nothing, so a reset
     * before the view exists leaves the list untouched.
     */
    private EndlessScrollListener scrollListener;

    /**
     * Backing list for the current results. showEstablishments clears and refills it, and
     * appendEstablishments extends it with each later page.
     */
    ArrayList<Establishment> establishments = new ArrayList<>();
    ArrayList<Filter> filters = new ArrayList<>();

    Location lastLocation;
    /**
     * Current result page. Every filter change sets it back to 1, and the endless scroll listener
     * overwrites it with the page it reports.
     */
    int page = 1;

    /**
     * Serves both city broadcast actions. It unwraps the city sent by the picker or by the
     * geocoding step in onConnected, then restarts the list from page 1 for that city.
     */
    private BroadcastReceiver cityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            selectedCity = Parcels.unwrap(intent.getParcelableExtra("extra_city"));
            page = 1;
            resetEstablishments();
            loadEstablishments(true, page);
        }
    };

    City selectedCity;

    @BindView(R.id.establishment_list_stub_empty)
    ViewStub vsEmpty;

    public static EstablishmentListFragment newInstance() {
        return new EstablishmentListFragment();
    }

    /**
     * Clears the field list, the adapter's items and state, and the scroll listener, so paging
     * starts over. All of it is guarded by scrollListener, which onCreateView creates right after
     * the adapter.
     */
    private void resetEstablishments() {
        if (scrollListener != null) {
            establishments.clear();
            adapter.clearEstablishments(false);
            adapter.reset();
            scrollListener.reset();
        }
    }

    /**
     * Returns true when either fine or coarse location is granted, so coarse alone enables the
     * nearby and best-score toggles.
     */
    private boolean hasLocationPermission() {
        return ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Downloads the category tree and replaces the locally stored filters. It deletes them all,
     * saves each parent, then links each child to its parent and saves it. On error nothing is
     * deleted, so the stored filters stay as they were.
     */
    private void loadFilters() {
        ResponseCallback<List<Filter>> callback = new ResponseCallback<List<Filter>>() {
            @Override
            public void onSuccess(Call<ApiResponse<List<Filter>>> call, List<Filter> response) {
                Filter.deleteAll();
                for (Filter parent : response) {
                    parent.save();
                    for (Filter child : parent.getChildren()) {
                        child.associateParentFilter(parent);
                        child.save();
                    }
                }
            }

            @Override
            public void onError(Call<ApiResponse<List<Filter>>> call, Throwable throwable, String errorMessage) {

            }
        };
        CallariaService.getInstance().getService()
                .getCategories()
                .enqueue(callback);
    }

    /**
     * Refreshes lastLocation only when the fragment is attached, a location permission is granted
     * and apiClient exists; otherwise the old value stays. A null result is treated by
     * loadEstablishments as no location.
     */
    private void updateLastLocation() {
        if (!isAdded()) {
            return;
        }
        if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) && apiClient != null) {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        }
    }

    /**
     * A swipe refresh reloads page 1 without the adapter's loading row, because the refresh
     * spinner is already shown. setLoading(false) or showError stops the spinner when the response
     * arrives.
     */
    @Override
    public void onRefresh() {
        page = 1;
        resetEstablishments();
        loadEstablishments(false, page);
    }

    /**
     * Once Play services connects, passes the last location to the adapter. The first time a
     * non-null fix exists, it reverse-geocodes it and looks up the first address's locality as a
     * City. When that city is known and none is chosen yet, it is stored as the user's city and
     * broadcast on the GPS action, which cityReceiver turns into a reload.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (!isAdded()) {
            return;
        }
        if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED)) {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            adapter.setLocation(lastLocation);
            if (!locationHandled && lastLocation != null) {
                locationHandled = true;
                List<Address> list = NetworkUtils.getAddresses(getActivity(), lastLocation.getLatitude(), lastLocation.getLongitude());
                // An empty geocoder result leaves the city unchanged.
                if (list.size() > 0) {
                    City geocodedCity = City.findByName(list.get(0).getLocality());
                    // A city already picked by the user or restored from saved state takes
                    // precedence over the geocoded one.
                    if (geocodedCity != null && selectedCity == null) {
                        selectedCity = geocodedCity;
                        City.setUserCity(getActivity(), selectedCity);
                        Intent broadcast = new Intent("local.broadcast.city.gps");
                        broadcast.putExtra("extra_city", Parcels.wrap(selectedCity));
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcast);
                    }
                }
            }
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Set once the first non-null location has been geocoded. It is not written to the saved-state
     * bundle, so a recreated fragment geocodes again.
     */
    boolean locationHandled;

    /**
     * Opens the picker only when no city is chosen. The first item is a placeholder named with the
     * select-city label. loadEstablishments recognises that name and sends an empty city, so
     * picking the placeholder behaves like choosing no city. Picking any item stores it and
     * broadcasts it on the picker action, which reloads the list through cityReceiver. It also
     * tracks the change and sends the city to the server.
     */
    void showCityPicker() {
        if (selectedCity == null) {
            List<City> cities = new ArrayList<>();
            City placeholder = new City();
            placeholder.setName(getString(R.string.lbl_select_city));
            cities.add(placeholder);
            cities.addAll(City.findAll());
            final CityPickerDialog dialog = new CityPickerDialog(getActivity(), cities);
            dialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedCity = (City) parent.getAdapter().getItem(position);
                    City.setUserCity(getActivity(), selectedCity);
                    Intent broadcast = new Intent("local.broadcast.city");
                    broadcast.putExtra("extra_city", Parcels.wrap(selectedCity));
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcast);
                    Analytics.trackCityChanged(selectedCity.getName());

                    updateUserCity(selectedCity.getName());
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Sends the city name to the server only when a user is stored locally. Both the success and
     * the error response are only logged.
     */
    private void updateUserCity(String city) {
        User user = User.getUser(getActivity());
        if (user != null) {
            CallariaService.getInstance()
                    .updateCity(user.getId(), city)
                    .enqueue(new ResponseCallback<JsonElement>() {
                        @Override
                        public void onSuccess(Call<ApiResponse<JsonElement>> call, JsonElement response) {
                            Log.i("updateUserCityRemote", response == null ? "" : response.toString());
                        }

                        @Override
                        public void onError(Call<ApiResponse<JsonElement>> call, Throwable throwable, String errorMessage) {
                            Log.e("updateUserCityRemote", errorMessage, throwable);
                        }
                    });
        }
    }

    /**
     * Opens the details screen carrying the current date filter, or 0 as the time when no date is
     * set. Nothing opens when ensureConnected returns false.
     */
    @Override
    public void onEstablishmentClick(Establishment establishment) {
        long time = selectedDate == null ? 0 : selectedDate.getTimeInMillis();
        if (ensureConnected()) {
            EstablishmentDetailActivity.startWithReservation(getActivity(),
                    establishment.getId(),
                    shiftType,
                    time,
                    peopleQuantity);
        }
    }

    /**
     * Toggles open-now, redraws the header and reloads from page 1; openNowActive is sent with
     * every load.
     */
    @Override
    public void onOpenNowSelected(ItemOrderView ioOpenNow) {
        openNowActive = !openNowActive;
        adapter.setOpenNowActive(openNowActive);
        adapter.refreshOrderHeader();

        page = 1;
        resetEstablishments();
        loadEstablishments(true, page);
    }

    /**
     * Set in onAttach only when the host activity implements PageLoadListener.
     */
    PageLoadListener mainCallback;

    /**
     * Asks the host to switch to the recommendation page.
     */
    @Override
    public void onSuggestClick() {
        mainCallback.onPageRequested(R.id.main_item_recomendation);
    }


    /**
     * Changing the order requires a location permission. Without one, the helper is asked to
     * request it and no state changes. With one, flipping best score sets nearby to the opposite
     * value. For example, best true becomes best false and nearby true, so lastLocation is
     * refreshed before the reload and its coordinates are sent with the request.
     */
    @Override
    public void onBestScoreSelected(ItemOrderView ioBestScore, ItemOrderView ioNearBy) {
        if (hasLocationPermission()) {
            bestScoreActive = !bestScoreActive;
            nearbyActive = !bestScoreActive;
            adapter.setBestScoreActive(bestScoreActive);
            adapter.setNearByActive(nearbyActive);
            adapter.refreshOrderHeader();

            page = 1;
            if (nearbyActive) {
                updateLastLocation();
            }
            resetEstablishments();
            loadEstablishments(true, page);
        } else {
            LocationPermissionHelper.requestLocationPermission(this);
        }
    }

    /**
     * Mirrors onBestScoreSelected with nearby flipped first. Because the two flags are kept
     * opposite, either handler swaps the same pair. For example, from best true and nearby false,
     * both handlers end with best false and nearby true.
     */
    @Override
    public void onNearBySelected(ItemOrderView ioNearBy, ItemOrderView ioBestScore) {
        if (hasLocationPermission()) {
            nearbyActive = !nearbyActive;
            bestScoreActive = !nearbyActive;
            adapter.setBestScoreActive(bestScoreActive);
            adapter.setNearByActive(nearbyActive);
            adapter.refreshOrderHeader();

            page = 1;
            if (nearbyActive) {
                updateLastLocation();
            }
            resetEstablishments();
            loadEstablishments(true, page);
        } else {
            LocationPermissionHelper.requestLocationPermission(this);
        }
    }

    @Override
    public void onByDateSelected(ItemOrderView ioByDate, boolean longClick) {
        // When by-date is already active, a plain click clears the date filter instead of opening
        // the dialog.
        if (byDateActive && !longClick) {
            selectedDate = null;
            byDateActive = !byDateActive;
            adapter.setByDateActive(byDateActive);
            adapter.refreshOrderHeader();
            page = 1;
            resetEstablishments();
            loadEstablishments(true, page);
        } else {
            OrderByDateDialog dialog;
            // A long click reopens the dialog prefilled with the previous people count, date and
            // shift. Any other case opens it blank.
            if (longClick && peopleQuantity > 0 && selectedDate != null && shiftType != null) {
                dialog = OrderByDateDialog.newInstance(peopleQuantity, selectedDate.getTime(), shiftType);
            } else {
                dialog = OrderByDateDialog.newInstance();
            }
            dialog.setListener(new OrderByDateDialog.SelectionListener() {

                @Override
                public void onCancelled(DialogFragment dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onSelected(DialogFragment dialog, int peopleQuantity, long date, Shift.Type shiftType) {
                    EstablishmentListFragment.this.peopleQuantity = peopleQuantity;
                    if (selectedDate == null) {
                        selectedDate = Calendar.getInstance();
                    }
                    selectedDate.setTimeInMillis(date);
                    EstablishmentListFragment.this.shiftType = shiftType;
                    EstablishmentListFragment.this.byDateActive = true;
                    adapter.setByDateActive(byDateActive);
                    adapter.refreshOrderHeader();
                    dialog.dismiss();
                    page = 1;
                    resetEstablishments();
                    loadEstablishments(true, page);
                }
            });
            dialog.show(getActivity().getSupportFragmentManager(), "datePicker");
        }
    }

    /**
     * Only the Allow action calls proceed on the pending permission request.
     */
    void showLocationPermissionSnackbar(PermissionRequest request) {
        Snackbar.make(rootView, R.string.msg_city_permission,
                Snackbar.LENGTH_LONG)
                .setAction(R.string.btn_allow, v -> {
                    request.proceed();
                }).show();
    }

    @Override
    protected void onConnectivityChanged(Boolean isConnected) {
        super.onConnectivityChanged(isConnected);

        // Reacts only while no results are shown, so losing the connection does not hide a list
        // already on screen. On reconnect it rereads the stored user city and reloads page 1;
        // offline it shows the no-internet stub.
        if (establishments == null || establishments.isEmpty()) {
            if (isConnected) {
                selectedCity = City.getUserCity(getActivity());
                page = 1;
                resetEstablishments();
                loadEstablishments(true, page);
                vsNoInternet.setVisibility(View.GONE);
            } else {
                vsNoInternet.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int reason) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_establishment_list, container, false);
        // Binding must come before any use of srlRefresh, rvEstablishment or the stubs, which are
        // null until then.
        ButterKnife.bind(this, rootView);

        srlRefresh.setColorSchemeResources(R.color.red_2);
        srlRefresh.setOnRefreshListener(this);

        adapter = new EstablishmentAdapter(establishments);
        adapter.setShowOrderHeader(true);
        adapter.setOrderListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setSuggestListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvEstablishment.setLayoutManager(layoutManager);
        rvEstablishment.setAdapter(adapter);
        rvEstablishment.setNestedScrollingEnabled(false);

        // The listener reports a page and the fragment requests the next one. For example, a
        // report of 1 stores page 1 and fetches page 2; page 1 itself comes from the initial load
        // or a reset.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount, RecyclerView view) {
                EstablishmentListFragment.this.page = page;
                loadEstablishments(true, page + 1);
            }

        };
        rvEstablishment.addOnScrollListener(scrollListener);

        // Location permission is requested on every view creation, whether or not state is being
        // restored.
        LocationPermissionHelper.requestLocationPermission(this);

        // On first creation, loads page 1 for the stored user city and fetches the category tree,
        // or shows the no-internet stub when offline. The header is always set to the default
        // best-score ordering.
        if (savedInstanceState == null) {
            if (isConnected()) {
                // Adiciona filtro salvo
                selectedCity = City.getUserCity(getActivity());
                loadEstablishments(true, page);
                loadFilters();
            } else {
                vsNoInternet.setVisibility(View.VISIBLE);
            }
            adapter.setBestScoreActive(bestScoreActive);
            adapter.refreshOrderHeader();
        } else {
            // Reads the keys written in onSaveInstanceState. A stored date of 0 or below means no
            // date, which matches the 0 written for a null date.
            establishments = Parcels.unwrap(savedInstanceState.getParcelable("key_establishment_list"));
            filters = Parcels.unwrap(savedInstanceState.getParcelable("KEY_FILTER_LIST"));
            selectedCity = Parcels.unwrap(savedInstanceState.getParcelable("key_city_selected"));
            peopleQuantity = savedInstanceState.getInt("key_people_qnt");
            if (savedInstanceState.getLong("key_date") > 0) {
                selectedDate = Calendar.getInstance();
                selectedDate.setTimeInMillis(savedInstanceState.getLong("key_date"));
            }
            shiftType = (Shift.Type) savedInstanceState.getSerializable("key_shift_type");
            nearbyActive = savedInstanceState.getBoolean("key_is_near_by_active");
            byDateActive = savedInstanceState.getBoolean("key_is_by_date");
            bestScoreActive = savedInstanceState.getBoolean("key_is_best_score");
            openNowActive = savedInstanceState.getBoolean("key_is_open_now");

            // A copy is passed because showEstablishments clears the field list before filling it
            showEstablishments(new ArrayList<>(establishments));

            // The adapter flags are restored after the list, then the header is redrawn once.
            adapter.setNearByActive(nearbyActive);
            adapter.setByDateActive(byDateActive);
            adapter.setBestScoreActive(bestScoreActive);
            adapter.setOpenNowActive(openNowActive);
            adapter.refreshOrderHeader();
        }

        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Builds the Play services client with this fragment as both callbacks. It connects only while
     * the fragment is visible and the client is neither connected nor connecting, so repeated
     * calls do not start a second connection.
     */
    void connectLocationClient() {
        buildApiClient(this, this);
        if (isVisible() && !apiClient.isConnected() && !apiClient.isConnecting()) {
            apiClient.connect();
        }
    }

    /**
     * Ends any loading state before showing the error row. When show is false, the error is hidden
     * with an empty message.
     */
    private void showError(boolean show, String message) {
        adapter.setLoading(false);
        if (srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(false);
        }
        if (show) {
            adapter.setError(true, message);
        } else {
            adapter.setError(false, "");
        }
    }

    /**
     * Starting a load always clears an earlier error; finishing one also stops the swipe spinner.
     */
    private void setLoading(boolean loading) {
        adapter.setError(false, "");

        if (loading) {
            adapter.setLoading(true);
        } else {
            adapter.setLoading(false);
            if (srlRefresh.isRefreshing()) {
                srlRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * When offline, shows the connection error and sends no request. The page parameter is final
     * so the callback can compare against the page that was requested.
     */
    private void loadEstablishments(boolean loading, final int page) {
        if (!ensureConnected()) {
            showError(true, getString(R.string.error_internet_connection));
            return;
        }
        if (loading) setLoading(true);

        EstablishmentsCallback establishmentsCallback = new EstablishmentsCallback() {
            @Override
            public void onEstablishments(Call<ApiResponse<JsonElement>> call, int numberPages, List<Establishment> establishmentList) {
                // Responses that arrive after the fragment is detached are dropped.
                if (isAdded()) {
                    setLoading(false);

                    // Page 1 replaces the list, even with an empty result, which shows the empty
                    // message. For later pages, a non-empty result is appended. An empty one
                    // replaces the list only when the server reports 0 pages, so an empty page 4
                    // of 6 leaves the current list as it is.
                    if (page == 1) {
                        showEstablishments(establishmentList);
                    } else {
                        if (establishmentList != null && establishmentList.size() > 0) {
                            appendEstablishments(establishmentList);
                        } else if (numberPages == 0) {
                            showEstablishments(establishmentList);
                        }
                    }
                }
            }
            @Override
            public void onError(Call<ApiResponse<JsonElement>> call, Throwable throwable, String errorMessage) {
                if (isAdded()) {
                    // Falls back to the generic message when the server gives none.
                    if (!TextUtils.isEmpty(errorMessage)) {
                        showError(true, errorMessage);
                    } else {
                        showError(true, getString(R.string.error_generic));
                    }
                }
            }
        };

        // Coordinates stay 0,0 unless nearby ordering is on and a location is known. The city
        // stays empty unless a real city, not the picker placeholder, is chosen.
        double lat = 0;
        double lng = 0;
        String city = "";

        if (lastLocation != null && nearbyActive) {
            lat = lastLocation.getLatitude();
            lng = lastLocation.getLongitude();
        }
        if (selectedCity != null && !selectedCity.getName().equals(getString(R.string.lbl_select_city))) {
            city = selectedCity.getName();
        }

        // The search text is always empty here; the date goes as a Date, or null when no date is
        // selected.
        CallariaService.getInstance().getEstablishments(
                city,
                lat,
                lng,
                "",
                filters,
                openNowActive,
                peopleQuantity,
                selectedDate == null ? null : selectedDate.getTime(),
                shiftType,
                page).enqueue(establishmentsCallback);
    }

    /**
     * Adds the new page to the field list but passes only the new items to the adapter, together
     * with a freshly read location.
     */
    private void appendEstablishments(List<Establishment> establishments) {
        this.establishments.addAll(establishments);
        updateLastLocation();
        adapter.appendEstablishments(establishments, lastLocation);
        if (srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(false);
        }
    }

    /**
     * Null or empty results clear the field list and show the empty message instead, without
     * calling replaceEstablishments.
     */
    private void showEstablishments(List<Establishment> establishments) {
        this.establishments.clear();

        if(establishments != null && !establishments.isEmpty()) {
            this.establishments.addAll(establishments);
            updateLastLocation();
            adapter.replaceEstablishments(this.establishments, lastLocation);
            if (srlRefresh.isRefreshing()) {
                srlRefresh.setRefreshing(false);
            }
        } else {
            showError(true, getString(R.string.error_empty_establishment_by_date));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Handles the result of the filter screen, which onOptionsItemSelected starts with
                // this same request code. The returned selection replaces filters, the list
                // reloads from page 1 and the menu is rebuilt.
                case 111:
                    filters = Parcels.unwrap(data.getParcelableExtra("extra_categories_selected_list"));
                    page = 1;
                    resetEstablishments();
                    loadEstablishments(true, page);
                    getActivity().invalidateOptionsMenu();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity && context instanceof PageLoadListener) {
            mainCallback = (PageLoadListener) context;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_establishment, menu);

        // The filter icon switches to its selected drawable when at least one child filter is
        // selected.
        List list = Filter.getChildrenSelectedIdList(filters);
        if (list != null && !list.isEmpty()) {
            menu.findItem(R.id.main_item_filter).setIcon(R.drawable.ic_filter_selected_24dp);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_item_filter:
                FilterActivity.start(EstablishmentListFragment.this, filters, 111);
                break;
            case R.id.main_item_search:
                SearchActivity.start(getActivity());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered in onResume and removed here, so city broadcasts sent while
        // paused are not received.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(cityReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to the helper, which decides what follows a grant or
        // denial.
        LocationPermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilterCity = new IntentFilter("local.broadcast.city");
        IntentFilter intentFilterCityGps = new IntentFilter("local.broadcast.city.gps");

        // One receiver is registered for both actions: the GPS-geocoded city and the picker city.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(cityReceiver, intentFilterCityGps);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(cityReceiver, intentFilterCity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("key_establishment_list", Parcels.wrap(establishments));
        outState.putParcelable("KEY_FILTER_LIST", Parcels.wrap(filters));
        outState.putParcelable("key_city_selected", Parcels.wrap(selectedCity));
        outState.putInt("key_people_qnt", peopleQuantity);
        // The date is stored as milliseconds, with 0 standing for no date.
        outState.putLong("key_date", selectedDate == null ? 0 : selectedDate.getTimeInMillis());
        outState.putSerializable("key_shift_type", shiftType);

        outState.putBoolean("key_is_near_by_active", nearbyActive);
        outState.putBoolean("key_is_by_date", byDateActive);
        outState.putBoolean("key_is_best_score", bestScoreActive);
        outState.putBoolean("key_is_open_now", openNowActive);
    }
}

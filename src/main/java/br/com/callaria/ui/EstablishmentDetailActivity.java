/*
 * Shows one establishment: its photos, details, map position, distance from the user, and actions
 * to call, open the site, see ratings or hours, and reserve. onCreate binds the views and prepares
 * empty adapters. It then either fetches the establishment by the id from the intent or restores
 * it from saved state. loadEstablishment's callback stores the result in establishment and runs
 * setupCarousel and bindEstablishment to fill the screen. Two callbacks can arrive in either order
 * relative to that load. For the map ready callback, whichever of it or the load finishes second
 * draws the marker. For the location client connection, whichever of it or the load finishes
 * second writes the distance into the address. Reservation inputs (people, date, shiftType) can
 * come from the intent and are carried across recreation via onSaveInstanceState, then passed on
 * when reserving.
 */
package br.com.callaria.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.callaria.R;
import br.com.callaria.model.Establishment;
import br.com.callaria.model.Image;
import br.com.callaria.model.Shift;
import br.com.callaria.model.User;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.network.CallariaService;
import br.com.callaria.network.ResponseCallback;
import br.com.callaria.ui.adapter.EstablishmentInfoAdapter;
import br.com.callaria.ui.adapter.PaymentAdapter;
import br.com.callaria.ui.adapter.SpacingItemDecoration;
import br.com.callaria.ui.listener.AppBarStateListener;
import br.com.callaria.util.Analytics;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import org.parceler.Parcels;

import permissions.dispatcher.PermissionRequest;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;

/**
 * The activity acts as its own location client callback and map callback, so onConnected and
 * onMapReady run on it directly.
 */
public class EstablishmentDetailActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

    /**
     * Stays null until the fetch succeeds or saved state restores it. Methods that draw the
     * establishment, such as showMarker and the handlers below, read it from here.
     */
    Establishment establishment;

    @BindView(R.id.establishment_ll_parent) LinearLayout llParent;

    @BindView(R.id.establishment_detail_collapsing_toolbar) CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.establishment_detail_appbar) AppBarLayout appBar;

    @BindView(R.id.establishment_detail_toolbar) Toolbar toolbar;

    @BindView(R.id.establishment_detail_carousel) CarouselView carouselView;

    @BindView(R.id.establishment_pb_progress) ProgressBar pbContent;

    @BindView(R.id.establishment_detail_ll_parent) LinearLayout llContent;

    @BindView(R.id.establishment_detail_rl_payment) RelativeLayout rlPayments;

    @BindView(R.id.establishment_detail_tv_opened) TextView tvOpened;

    @BindView(R.id.establishment_detail_rv_categories) RecyclerView rvCategories;

    @BindView(R.id.establishment_detail_rl_phone) RelativeLayout rlPhone;

    @BindView(R.id.establishment_detail_tv_phone_value) TextView tvPhone;

    @BindView(R.id.establishment_detail_rl_site) RelativeLayout rlSite;

    @BindView(R.id.establishment_detail_tv_site_value) TextView tvSite;

    @BindView(R.id.establishment_detail_rv_categories_highlight) RecyclerView rvCategoriesHighlight;

    @BindView(R.id.establishment_detail_rv_payments) RecyclerView rvPayments;

    @BindView(R.id.establishment_detail_rl_about) RelativeLayout rlAbout;

    @BindView(R.id.establishment_detail_tv_about_value) TextView tvAbout;

    @BindView(R.id.establishment_detail_rl_promotion) RelativeLayout rlPromotion;

    @BindView(R.id.establishment_detail_tv_promotion_value) TextView tvPromotion;

    @BindView(R.id.establishment_rl_qualification) RelativeLayout rlComments;

    @BindView(R.id.establishment_detail_tv_qualification_average) TextView tvAverageQualification;

    @BindView(R.id.establishment_detail_tv_qualification_comments) TextView tvComments;

    @BindView(R.id.establishment_detail_rl_price) RelativeLayout rlPrice;

    @BindView(R.id.establishment_detail_tv_address) TextView tvAddress;

    @BindView(R.id.establishment_detail_tv_price_value) TextView tvPrice;

    @BindView(R.id.establishment_rl_business_hour) RelativeLayout rlBusinessHour;

    PaymentAdapter paymentAdapter;

    EstablishmentInfoAdapter highlightAdapter;

    EstablishmentInfoAdapter categoriesAdapter;

    /**
     * Rebuilt on every setupCarousel call. The carousel's image listener reads from it, so it must
     * match the page count set there.
     */
    List<Image> images;

    MapFragment mapFragment;

    /**
     * Null until onMapReady. bindEstablishment uses this to decide whether the marker can be drawn
     * yet.
     */
    GoogleMap map;

    /**
     * Set in onConnected from the last known location. bindEstablishment uses it to prefix the
     * address with a distance when it is already known.
     */
    Location userLocation;

    /**
     * Read from the intent extra on a fresh start, or from saved state on recreation. It defaults
     * to 0 when absent.
     */
    long establishmentId;

    /**
     * The three reservation inputs keep their defaults (0, null, null) unless all three extras or
     * saved keys are present. They are forwarded unchanged by onReserveClick.
     */
    int people = 0;

    Calendar date = null;

    Shift.Type shiftType = null;

    /**
     * Opens the screen with only an id, so no reservation inputs are read in onCreate.
     */
    public static void start(Context context, long establishmentId) {
        Intent intent = new Intent(context, EstablishmentDetailActivity.class);
        intent.putExtra("establishment_id", establishmentId);
        context.startActivity(intent);
    }

    /**
     * The date is passed as epoch milliseconds and the shift type is wrapped with Parcels.
     * onCreate reads these values back only when all three reservation extras are present.
     */
    public static void startWithReservation(Context context, long establishmentId, Shift.Type shiftType, long date, int people) {
        Intent intent = new Intent(context, EstablishmentDetailActivity.class);
        intent.putExtra("establishment_id", establishmentId);
        intent.putExtra("people", people);
        intent.putExtra("shift_type", Parcels.wrap(shiftType));
        intent.putExtra("date", date);
        context.startActivity(intent);
    }

    /**
     * Without a connection, the screen closes right away with a message and no request is made.
     * Otherwise content is hidden behind the progress bar until the callback fills it or finishes
     * the activity.
     */
    private void loadEstablishment(long id) {
        if (!ensureConnected()) {
            showToastResource(R.string.error_internet_connection);
            finish();
            return;
        }

        showLoading(true);

        ResponseCallback<Establishment> responseCallback = new ResponseCallback<Establishment>() {
            @Override
            public void onSuccess(Call<ApiResponse<Establishment>> call, Establishment loadedEstablishment) {
                // The field is assigned before binding, because showMarker and the click handlers
                // read establishment rather than the callback argument.
                establishment = loadedEstablishment;
                setupCarousel(establishment);
                bindEstablishment(establishment);
                showLoading(false);
                Analytics.trackEstablishmentViewed(establishment);
            }

            @Override
            public void onError(Call<ApiResponse<Establishment>> call, Throwable t, String errorMessage) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    showLongToast(errorMessage);
                } else {
                    showToastResource(R.string.error_generic);
                }
                finish();
            }
        };

        // The request runs asynchronously via enqueue, and its result arrives in responseCallback.
        Call<ApiResponse<Establishment>> call = CallariaService.getInstance().getService().getEstablishment(id);
        call.enqueue(responseCallback);
    }

    /**
     * Builds the image list with the main image first, followed by the other images. A null
     * establishment or missing images leave the list empty.
     */
    private void setupCarousel(Establishment establishment) {
        this.images = new ArrayList<>();

        if (establishment != null) {
            if (establishment.imageMain != null) {
                this.images.add(establishment.imageMain);
            }

            if (establishment.getImages() != null) {
                this.images.addAll(establishment.getImages());
            }
        }

        int padding = getResources().getDimensionPixelSize(R.dimen.establishment_carousel_indicator_padding);

        carouselView.setIndicatorMarginVertical(padding);
        carouselView.setIndicatorGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // At least one page is set so the placeholder can be shown. For example, an establishment
        // with no images gets one page, and the listener below draws the placeholder drawable on
        // it.
        carouselView.setPageCount(this.images.size() > 0 ? this.images.size() : 1);
        carouselView.setImageListener(new ImageListener() {
            @Override
            public void setImageForPosition(int position, ImageView imageView) {
                // The listener checks the images field at draw time, so a later setupCarousel call
                // that replaces the list is picked up.
                if (images != null && !images.isEmpty()) {
                    loadImage(EstablishmentDetailActivity.this.images.get(position).getUrl(), imageView);
                } else {
                    imageView.setImageResource(R.drawable.placeholder_establishment);
                }
            }
        });
    }

    /**
     * The progress bar and the content are always toggled together, so exactly one of them is
     * visible.
     */
    private void showLoading(boolean loading) {
        if (loading) {
            pbContent.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
        } else {
            pbContent.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each optional section is shown only when its data is present and hidden otherwise, so a
     * rebind with a different establishment never leaves stale sections visible. A null
     * establishment changes nothing.
     */
    private void bindEstablishment(Establishment establishment) {
        if (establishment != null) {
            collapsingToolbarLayout.setTitle(establishment.getTradingName());

            if (!TextUtils.isEmpty(establishment.getAbout())) {
                tvAbout.setText(establishment.getAbout());
                rlAbout.setVisibility(View.VISIBLE);
            } else {
                rlAbout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(establishment.getPromotion())) {
                tvPromotion.setText(establishment.getPromotion());
                rlPromotion.setVisibility(View.VISIBLE);
            } else {
                rlPromotion.setVisibility(View.GONE);
            }

            if (establishment.isOpenNow()) {
                tvOpened.setText(R.string.lbl_opened);
                tvOpened.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_establishment_open, 0, 0, 0);
            } else {
                tvOpened.setText(R.string.lbl_closed);
                tvOpened.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_establishment_closed, 0, 0, 0);
            }

            // The ratings row appears only when there is at least one rating. The total is passed
            // twice to getQuantityString: once to choose the plural form and once as the format
            // argument. For example, 1 selects the singular text and 3 the plural.
            if (establishment.getTotalRatings() > 0) {
                tvAverageQualification.setText(String.format(getString(R.string.lbl_media_x), establishment.getTotalAverageRatingsString()));
                tvComments.setText(getResources().getQuantityString(R.plurals.lbl_x_comments,
                        establishment.getTotalRatings(),
                        establishment.getTotalRatings()));
                rlComments.setVisibility(View.VISIBLE);
            } else {
                rlComments.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(establishment.getSite())) {
                tvSite.setText(establishment.getSite());
                rlSite.setVisibility(View.VISIBLE);
            } else {
                rlSite.setVisibility(View.GONE);
            }

            // A price of 0 counts as unknown and hides the row. Other values are formatted as
            // currency in the device's default locale.
            if (establishment.getAveragePrice() != 0) {
                NumberFormat moneyFormat = NumberFormat.getCurrencyInstance();
                tvPrice.setText(moneyFormat.format(establishment.getAveragePrice()));
                rlPrice.setVisibility(View.VISIBLE);
            } else {
                rlPrice.setVisibility(View.GONE);
            }

            // Only visibility is set here, because the hours themselves are passed to
            // BusinessDayActivity when the row is clicked.
            if (establishment.getBusinessDays() != null && !establishment.getBusinessDays().isEmpty()) {
                rlBusinessHour.setVisibility(View.VISIBLE);
            } else {
                rlBusinessHour.setVisibility(View.GONE);
            }

            // The marker is drawn here only when the map is already ready. Otherwise onMapReady
            // draws it later.
            if (map != null) {
                showMarker();
            }

            // The address is hidden entirely when there is no coordinate, even if street data
            // exists.
            if (establishment.coordinate != null) {
                String distance = "";

                // Prefix the address with the distance from the user, when known
                if (userLocation != null && establishment.coordinate != null) {
                    Location location = new Location("");
                    location.setLatitude(establishment.coordinate.getLatitude());
                    location.setLongitude(establishment.coordinate.getLongitude());

                    // distanceTo returns meters. From 1000 m up, the value is shown in km with two
                    // decimals, for example 1500 becomes "1.50km - ". Below that it is shown in
                    // whole meters, for example 640.3 becomes "640m - ". The decimal separator
                    // follows the default locale.
                    if (userLocation.distanceTo(location) >= 1000) {
                        distance = String.format("%.2f", (userLocation.distanceTo(location) / 1000)) + "km - ";
                    } else {
                        distance = String.format("%.0f", userLocation.distanceTo(location)) + "m - ";
                    }
                }

                tvAddress.setText(distance + String.format(getString(R.string.lbl_establishment_address),
                        establishment.getStreet(),
                        String.valueOf(establishment.getNumber()),
                        establishment.getNeighborhood(),
                        establishment.getCity()));
                tvAddress.setVisibility(View.VISIBLE);
            } else {
                tvAddress.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(establishment.getPhone())) {
                tvPhone.setText(establishment.getPhone());
                rlPhone.setVisibility(View.VISIBLE);
            } else {
                rlPhone.setVisibility(View.GONE);
            }

            // Both category adapters are refilled on every bind, including with whatever the
            // getters return, so no empty check is done here.
            highlightAdapter.setFilters(establishment.getCategoriesHighlight());
            categoriesAdapter.setFilters(establishment.getCategoriesNormal());

            // The payments title row and its list are shown or hidden together.
            if (establishment.getPayments() != null && establishment.getPayments().size() > 0) {
                paymentAdapter.setPayments(establishment.getPayments());
                rlPayments.setVisibility(View.VISIBLE);
                rvPayments.setVisibility(View.VISIBLE);
            } else {
                rlPayments.setVisibility(View.GONE);
                rvPayments.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The adapters start with empty lists so bindEstablishment can refill them later without
     * recreating them. This must run before any bind, because bindEstablishment calls setFilters
     * and setPayments on these fields.
     */
    private void setupAdapters() {
        categoriesAdapter = new EstablishmentInfoAdapter(new ArrayList<>());
        rvCategories.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvCategories.setAdapter(categoriesAdapter);
        // Nested scrolling is turned off so these lists scroll with the page instead of on their
        // own.
        rvCategories.setNestedScrollingEnabled(false);

        highlightAdapter = new EstablishmentInfoAdapter(new ArrayList<>());
        rvCategoriesHighlight.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvCategoriesHighlight.setAdapter(highlightAdapter);
        rvCategoriesHighlight.setNestedScrollingEnabled(false);

        paymentAdapter = new PaymentAdapter(new ArrayList<>());
        rvPayments.setAdapter(paymentAdapter);
        // The spacing decoration gets the payment item gap in pixels, and payments are laid out in
        // a horizontal row.
        rvPayments.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.item_payment_space), true));
        rvPayments.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Requires both map and establishment to be non-null, which its two callers check.
     */
    private void showMarker() {
        // Previous markers are removed first, so calling this from both bindEstablishment and
        // onMapReady never leaves duplicate markers.
        map.clear();

        if (establishment.coordinate != null) {
            LatLng latLng = new LatLng(establishment.coordinate.getLatitude(), establishment.coordinate.getLongitude());
            map.addMarker(new MarkerOptions().position(latLng).title(establishment.getTradingName()));
            // The camera jumps to the establishment at zoom level 15 without animation.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            // A tap anywhere on the map opens the full map screen for this establishment. The
            // coordinate is checked again when the tap happens.
            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng clickedLatLng) {
                    if (establishment.coordinate != null) {
                        LatLng establishmentLatLng = new LatLng(establishment.coordinate.getLatitude(), establishment.coordinate.getLongitude());
                        MapsActivity.start(EstablishmentDetailActivity.this, establishment.getTradingName(), establishmentLatLng);
                    } else {
                        Toast.makeText(EstablishmentDetailActivity.this, R.string.msg_establishment_no_coordinate, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Either the fine or the coarse location permission is enough to read the last location.
        // Without either, nothing changes.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The last known location may be null, and in that case the address keeps any earlier
            // text.
            userLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);

            // The distance text is built with the same formatting rules as in bindEstablishment,
            // so both paths produce the same address line.
            if (userLocation != null && establishment != null && establishment.coordinate != null) {
                String distance = "";

                Location location = new Location("");
                location.setLatitude(establishment.coordinate.getLatitude());
                location.setLongitude(establishment.coordinate.getLongitude());

                if (userLocation.distanceTo(location) >= 1000) {
                    distance = String.format("%.2f", (userLocation.distanceTo(location) / 1000)) + "km - ";
                } else {
                    distance = String.format("%.0f", userLocation.distanceTo(location)) + "m - ";
                }

                tvAddress.setText(distance + String.format(getString(R.string.lbl_establishment_address),
                        establishment.getStreet(),
                        String.valueOf(establishment.getNumber()),
                        establishment.getNeighborhood(),
                        establishment.getCity()));
                tvAddress.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map's toolbar is turned off, so map taps go only to the click listener set in
        // showMarker.
        this.map = googleMap;
        this.map.getUiSettings().setMapToolbarEnabled(false);

        // If the load has already finished, the marker is drawn now. Otherwise bindEstablishment
        // draws it when the load completes.
        if (establishment != null) {
            showMarker();
        }
    }

    /**
     * Shows the location reason in a snackbar. The permission request continues only if the user
     * taps the allow action.
     */
    void showCityPermissionRationale(final PermissionRequest request) {
        Snackbar.make(llParent, R.string.msg_city_permission, Snackbar.LENGTH_LONG).setAction(R.string.btn_allow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.proceed();
            }
        }).show();
    }

    /**
     * The call starts only when the CALL_PHONE permission is granted. Otherwise nothing happens.
     */
    void callPhone(String phone) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

    /**
     * Same snackbar pattern as the location rationale, applied to the phone permission.
     */
    void showPhonePermissionRationale(final PermissionRequest request) {
        Snackbar.make(llParent, R.string.msg_phone_permission, Snackbar.LENGTH_LONG).setAction(R.string.btn_allow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.proceed();
            }
        }).show();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * apiClient is connected right after getLocationClient, so that call must leave apiClient set.
     * onConnected runs on this activity when the connection succeeds.
     */
    void connectLocation() {
        getLocationClient(this, this);
        apiClient.connect();
    }

    @OnClick(R.id.establishment_rl_business_hour)
    void onBusinessHourClick(View view) {
        BusinessDayActivity.start(this, establishment.getBusinessDays());
    }

    @OnClick(R.id.establishment_detail_phone_iv_icon)
    void onPhoneClick(View view) {
        // The permission check and the call happen only after the user confirms in the dialog. The
        // negative button just dismisses the dialog.
        showConfirmation(R.string.title_call_phone, R.string.msg_call_confirmation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EstablishmentPermissions.checkCallPermission(EstablishmentDetailActivity.this, establishment.getPhone());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.establishment_rl_qualification)
    void onQualificationClick(View view) {
        RatingListActivity.start(this, establishment.getId());
    }

    @OnClick(R.id.establishment_detail_btn_reserve)
    void onReserveClick(View view) {
        // A signed-in user goes straight to the reservation screen with the carried inputs, where
        // a null date becomes 0. Without a user, a dialog offers login or cancel. Reservation is
        // also skipped while the establishment has not loaded.
        if (User.getUser(this) != null) {
            if (establishment != null) {
                ReservationActivity.startWithEstablishment(this, establishment, shiftType, date == null ? 0 : date.getTimeInMillis(), people);
            }
        } else {
            showConfirmationWithLabels(R.string.title_alert_need_login, R.string.msg_reservation_need_login, R.string.btn_login, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoginActivity.startWithOrigin(EstablishmentDetailActivity.this, true, 11);
                }
            }, R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    @OnClick(R.id.establishment_detail_rl_site)
    void onSiteClick(View view) {
        // An empty site string opens nothing. Otherwise the site string is parsed as a URI and
        // opened with a view intent.
        if (!TextUtils.isEmpty(establishment.getSite())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(establishment.getSite()));
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_establishment_detail);
        // Views must be bound before the map, toolbar, adapters and carousel setup below use them.
        ButterKnife.bind(this);

        // The map loads asynchronously, and onMapReady receives it whenever it is ready.
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.establishment_detail_map);
        mapFragment.getMapAsync(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The back arrow switches to white when the app bar is expanded and to black when it is
        // collapsed. Other states leave it unchanged.
        appBar.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
                if (state == AppBarState.EXPANDED) {
                    Drawable drawable = ContextCompat.getDrawable(EstablishmentDetailActivity.this, R.drawable.ic_arrow_back_white_24dp);
                    getSupportActionBar().setHomeAsUpIndicator(drawable);
                } else if (state == AppBarState.COLLAPSED) {
                    Drawable drawable = ContextCompat.getDrawable(EstablishmentDetailActivity.this, R.drawable.ic_arrow_back_black_24dp);
                    getSupportActionBar().setHomeAsUpIndicator(drawable);
                }
            }
        });

        // Adapters are created before any bind call uses them. The carousel starts with the
        // placeholder, because establishment is still null on a fresh start.
        setupAdapters();
        setupCarousel(establishment);
        EstablishmentPermissions.checkLocationAccess(this);

        // A fresh start reads the id and reservation extras, then fetches. A recreation restores
        // from the bundle instead.
        if (savedInstanceState == null) {
            this.establishmentId = getIntent().getLongExtra("establishment_id", 0);

            // The date, shift type and people are taken only when all three extras are present.
            // Otherwise they keep their defaults.
            if (getIntent().hasExtra("date") &&
                    getIntent().hasExtra("shift_type") &&
                    getIntent().hasExtra("people")) {
                date = Calendar.getInstance();
                date.setTimeInMillis(getIntent().getLongExtra("date", 0));
                shiftType = Parcels.unwrap(getIntent().getParcelableExtra("shift_type"));
                people = getIntent().getIntExtra("people", 0);
            }

            loadEstablishment(establishmentId);
        } else {
            establishment = Parcels.unwrap(savedInstanceState.getParcelable("key_establishment"));
            establishmentId = savedInstanceState.getLong("key_establishment_id", 0);

            // onSaveInstanceState writes all three keys, so this branch runs on every restore. A
            // null date saved as 0 comes back as a Calendar at 0 ms, and onReserveClick passes
            // that on as 0, the same value it passes for a null date.
            if (savedInstanceState.containsKey("key_date") &&
                    savedInstanceState.containsKey("key_shift_type") &&
                    savedInstanceState.containsKey("key_people")) {
                date = Calendar.getInstance();
                date.setTimeInMillis(savedInstanceState.getLong("key_date", 0));
                shiftType = Parcels.unwrap(savedInstanceState.getParcelable("key_shift_type"));
                people = savedInstanceState.getInt("key_people", 0);
            }

            // The screen is rebuilt from the restored establishment without a network call.
            // bindEstablishment ignores a null establishment.
            setupCarousel(establishment);
            bindEstablishment(establishment);
            // Recreated while the first load was still running: load it again.
            if (establishment == null)
                loadEstablishment(establishmentId);
        }
    }

    /**
     * A null date is stored as 0. All five keys are always written.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The loaded establishment is saved whole so recreation can redraw without fetching again.
        outState.putParcelable("key_establishment", Parcels.wrap(establishment));
        outState.putLong("key_establishment_id", establishmentId);
        outState.putLong("key_date", date == null ? 0 : date.getTimeInMillis());
        outState.putParcelable("key_shift_type", Parcels.wrap(shiftType));
        outState.putInt("key_people", people);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are handed to EstablishmentPermissions, which also holds the checks
        // started in onCreate and onPhoneClick.
        EstablishmentPermissions.onPermissionResult(this, requestCode, grantResults);
    }
}

/*
 * Shows the details of one reservation. The reservation comes from the launching intent or from
 * saved state, either as a parcel or loaded by id from local storage, and the screen then offers
 * edit, cancel, call, map, share and check-in or rating actions that depend on its status and the
 * clock. updateView is the single redraw path. It runs from onCreate, from onConnected once a
 * location arrives, after a successful cancel, and from onResume when the intent carries the
 * edited flag. The map arrives asynchronously, so onMapReady and updateView each draw it once both
 * the map and an establishment exist. Permission checks go through ReservationPermissions, and
 * onRequestPermissionsResult forwards results to it.
 */
package br.com.callaria.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.callaria.R;
import br.com.callaria.model.Establishment;
import br.com.callaria.model.Reservation;
import br.com.callaria.model.User;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.network.CallariaService;
import br.com.callaria.network.ResponseCallback;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcels;

import permissions.dispatcher.PermissionRequest;

import retrofit2.Call;

public class ReservationDetailActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

    /**
     * The same key is used for the intent extra and for the saved-state bundle, so both load paths
     * in onCreate read it the same way.
     */
    public static final String EXTRA_RESERVATION = "extra_reservation";
    public static final String EXTRA_RESERVATION_ID = "extra_reservation_id";
    public static final String EXTRA_RESERVATION_EDITED = "extra_edited";

    /**
     * Null when neither extra is present or when the lookup by id finds nothing. In that case
     * updateView draws nothing.
     */
    Reservation reservation;
    /**
     * Set in updateView from the reservation's establishment container. A conversion that yields
     * null leaves any earlier value in place.
     */
    Establishment establishment;
    /**
     * Set only on the load-by-id paths in onCreate.
     */
    long reservationId;
    /**
     * Built in onCreate from string resources before the first updateView call, which relies on
     * it.
     */
    SimpleDateFormat dateFormat;
    SimpleDateFormat hourFormat;
    MapFragment mapFragment;
    GoogleMap googleMap;
    /**
     * The last known location, set in onConnected. While it is null, the address is shown without
     * a distance prefix.
     */
    Location location;

    @BindView(R.id.reservation_detail_rl_parent)
    RelativeLayout rlParent;

    @BindView(R.id.include_toolbar)
    Toolbar toolbar;

    @BindView(R.id.reservation_detail_tv_status)
    TextView tvStatus;
    @BindView(R.id.reservation_detail_tv_establishment)
    TextView tvEstablishment;
    @BindView(R.id.reservation_detail_tv_date)
    TextView tvDate;
    @BindView(R.id.reservation_detail_tv_hour)
    TextView tvHour;
    @BindView(R.id.reservation_detail_tv_people)
    TextView tvPeople;
    @BindView(R.id.establishment_detail_fl_map)
    FrameLayout flMap;
    @BindView(R.id.reservation_detail_tv_address)
    TextView tvAddress;

    @BindView(R.id.reservation_detail_ll_contact_phone)
    LinearLayout llContactPhone;
    @BindView(R.id.reservation_detail_tv_contact_phone)
    TextView tvContactPhone;

    @BindView(R.id.reservation_detail_ll_buttons)
    LinearLayout llButtons;
    @BindView(R.id.reservation_detail_btn_checkin)
    Button btnCheckin;
    @BindView(R.id.reservation_detail_divider_reservation_active)
    View viewActiveDivider;
    @BindView(R.id.reservation_detail_tv_checkin_deadline)
    TextView tvCheckinDeadline;

    /**
     * Does nothing until an establishment is known and ensureConnected returns true.
     */
    @OnClick(R.id.reservation_detail_ll_establishment)
    void onEstablishmentClick(View view) {
        if (establishment != null && ensureConnected()) {
            EstablishmentDetailActivity.start(this, establishment.getId());
        }
    }

    @OnClick(R.id.reservation_detail_ll_contact_phone)
    void onPhoneClick(View view) {
        // The positive button passes the establishment's phone to the call-permission check, and
        // the negative button only dismisses the dialog.
        showConfirmation(R.string.title_call_phone, R.string.msg_call_confirmation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (establishment != null) {
                    ReservationPermissions.checkCallPermission(ReservationDetailActivity.this, establishment.getPhone());
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.reservation_detail_btn_edit)
    void onEditClick(View view) {
        //Só podem ser editadas até o último dia antes de vencida!
        boolean enabled = false;
        // When the reservation or its begin date is null, enabled stays false and the click does
        // nothing.
        if (reservation != null && reservation.getBeginDate() != null) {
            long current = (new Date()).getTime();
            long difference = (reservation.getBeginDate().getTime() - current);
            //Se estiver entre o dia atual ou antes, permite alterar, caso contrário, não pode ser alterado.
            long dayRound=difference/DateUtils.DAY_IN_MILLIS;
            // Long division truncates toward zero, so any begin less than a full day in the past
            // gives 0. For example, 10 hours ago gives -36,000,000 / 86,400,000 = 0, so editing is
            // allowed, while 30 hours ago gives -1, so it is refused.
            enabled = dayRound >= 0;
        }

        if (enabled) {
            ReservationActivity.startWithReservation(this, reservation);
        }
    }

    @OnClick(R.id.reservation_detail_btn_cancel)
    void onCancelClick(View view) {
        if (ensureConnected()) {

            boolean enabled = false;
            // The same day rule as onEditClick decides whether the cancel confirmation is offered
            // at all.
            if (reservation.getBeginDate() != null) {
                long current = (new Date()).getTime();
                long difference = (reservation.getBeginDate().getTime() - current);
                //Se estiver entre o dia atual ou antes, permite alterar, caso contrário, não pode ser alterado.
                long dayRound=difference/DateUtils.DAY_IN_MILLIS;
                enabled = dayRound >= 0;
            }

            if (enabled) {
                // The user is read before the dialog opens, and the positive button sends that
                // user's id to cancelReservation.
                final User user = User.getUser(ReservationDetailActivity.this);

                showConfirmationWithLabels(R.string.title_alert_attention, R.string.msg_cancel_reservation_confirmation, R.string.btn_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelReservation(user.getId());
                    }
                }, R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

            }
        }
    }

    @OnClick(R.id.reservation_detail_btn_checkin)
    void onCheckinClick(View v) {
        if (reservation.getBeginDate() != null) {

            if (establishment == null) {
                // The establishment is filled in here because the end of the window below needs
                // its timeout.
                establishment = reservation.getEstablishmentContainer().toModel();
            }

            //Se o horário atual é menor ao horário início da reserva e o status for 0, não poderá realizar o checkin ainda
            long current = new Date().getTime();
            long begin = reservation.getBeginDate().getTime();
            // The window closes one minute after begin plus the establishment's timeout. With a
            // 20:00 begin and a 15-minute timeout, check-in is accepted until just before 20:16.
            long end = begin + TimeUnit.MINUTES.toMillis(establishment.getTimeoutWaitingReservation()) + TimeUnit.MINUTES.toMillis(1);

            // The window opens MINUTES_BEFORE_CHECKIN minutes before begin.
            long checkinTimeStart =  begin - TimeUnit.MINUTES.toMillis(Reservation.MINUTES_BEFORE_CHECKIN) ;//Liberado somente meia hora antes.

            boolean enabled = reservation.getStatus() == Reservation.STATUS_COMPLETED || reservation.getStatus() == Reservation.STATUS_COMPLETED_WITHOUT_CHECKOUT;
            boolean canRate = enabled && reservation.getRatingContainer() == null;

            boolean allowCheckin = current > checkinTimeStart && current < end && reservation.getStatus() == Reservation.STATUS_WAITING_CHECKIN;
            // Both this branch and the next one open RatingActivity, so any completed status leads
            // to the rating screen whether or not a rating exists.
            if (canRate){
                RatingActivity.start(this, reservation.getId());
            }
            else if (enabled && reservation.getRatingContainer() != null){
                RatingActivity.start(this, reservation.getId());
            } else {
                // The camera permission check runs only inside the window and only while the
                // status is STATUS_WAITING_CHECKIN.
                if (allowCheckin) {
                    ReservationPermissions.checkCameraAccess(this);
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_detail);

        ButterKnife.bind(this);

        // The map is delivered later through onMapReady. Until then googleMap stays null and
        // updateView skips the map.
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.establishment_detail_map);
        mapFragment.getMapAsync(this);

        // The location permission check starts at creation, independently of the map.
        ReservationPermissions.checkCoarseLocationAccess(this);

        // This must come before the updateView call below, which sets the title through
        // getSupportActionBar.
        setSupportActionBar(toolbar);

        dateFormat = new SimpleDateFormat(getString(R.string.lbl_date_format_date));
        hourFormat = new SimpleDateFormat(getString(R.string.lbl_date_format_hour));
        // On a fresh start the intent is read. On a restore the bundle is read, and since
        // onSaveInstanceState always stores under EXTRA_RESERVATION, a restore takes the parcel
        // branch.
        if(savedInstanceState == null) {

            if (getIntent().hasExtra(EXTRA_RESERVATION)) {
                reservation = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_RESERVATION));
            } else if (getIntent().hasExtra(EXTRA_RESERVATION_ID)) {
                // The extra's presence was checked just above, so the default of 0 is not what
                // gets used here.
                reservationId = getIntent().getLongExtra(EXTRA_RESERVATION_ID, 0);
                reservation = Reservation.find(reservationId);
            }
        }else{

            if (savedInstanceState.containsKey(EXTRA_RESERVATION)) {
                reservation = Parcels.unwrap(savedInstanceState.getParcelable(EXTRA_RESERVATION));
            } else if (savedInstanceState.containsKey(EXTRA_RESERVATION_ID)) {
                reservationId = savedInstanceState.getLong(EXTRA_RESERVATION_ID, 0);
                reservation = Reservation.find(reservationId);
            }
        }

        // A null reservation makes this call a no-op, and the screen keeps its layout defaults.
        updateView(reservation);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The share menu is offered only for a loaded reservation whose status is none of the
        // three cancelled states.
        if(reservation != null
                && reservation.getStatus() != Reservation.STATUS_CANCELED_BY_USER
                && reservation.getStatus() != Reservation.STATUS_CANCELED_BY_ESTABLISHMENT
                && reservation.getStatus() != Reservation.STATUS_CANCELED_BY_TIME){
            getMenuInflater().inflate(R.menu.activity_reservation_detail, menu);
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){
            case R.id.menu_item_share: {
                User user = User.getUser(this);
                // The share text combines the user's name, the attendee count, the establishment's
                // trading name and the begin date in the share format.
                String date = new SimpleDateFormat(getString(R.string.lbl_date_format_share)).format(reservation.getBeginDate());
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.msg_share_title));
                intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.msg_share_content)
                        , user.getName()
                        , reservation.getQntAttendees()
                        , establishment.getTradingName()
                        , date));
                startActivity(Intent.createChooser(intent, getString(R.string.lbl_share_via)));
                break;
            }
            case android.R.id.home:
                // The up arrow only closes this screen.
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onSaveInstanceState (Bundle outState){

        super.onSaveInstanceState(outState);

        // The whole reservation is saved as a parcel, so a restore does not depend on local
        // storage.
        outState.putParcelable(EXTRA_RESERVATION, Parcels.wrap(reservation));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is kept so that later updateView calls can redraw it. If the establishment is
        // already known, it is drawn right away.
        this.googleMap = googleMap;
        // This turns off the map's built-in toolbar.
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        if (establishment != null) {
            updateMap();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Either fine or coarse location permission is enough to read the last location from
        // apiClient, the client connected in requestLocation.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            // Redrawn so the address gets its distance prefix.
            updateView(reservation);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The request code and grant results are forwarded, and ReservationPermissions decides
        // what follows.
        ReservationPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    void showLocationRationale(final PermissionRequest request) {
        // The Allow action calls request.proceed() to continue the pending location permission
        // request.
        Snackbar.make(rlParent, R.string.msg_location_permission, Snackbar.LENGTH_LONG)
                .setAction(R.string.btn_allow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.proceed();
                    }
                })
                .show();
    }

    void showPhonePermissionRationale(final PermissionRequest request) {
        // The Allow action continues the pending phone permission request.
        Snackbar.make(rlParent, R.string.msg_phone_permission, Snackbar.LENGTH_LONG)
                .setAction(R.string.btn_allow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.proceed();
                    }
                })
                .show();
    }

    void showCameraPermissionRationale(final PermissionRequest request) {
        // The Allow action continues the pending camera permission request.
        Snackbar.make(rlParent, R.string.msg_camera_permission, Snackbar.LENGTH_LONG)
                .setAction(R.string.btn_allow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.proceed();
                    }
                })
                .show();
    }

    void openMap(){
        // The full map screen opens only when the establishment has coordinates. Otherwise a short
        // toast explains that there are none.
        if (establishment != null && establishment.coordinate != null) {
            LatLng latLng = new LatLng(establishment.coordinate.getLatitude(), establishment.coordinate.getLongitude());
            MapsActivity.start(this, establishment.getTradingName(), latLng);
        } else {
            Toast.makeText(this, R.string.msg_establishment_no_coordinate, Toast.LENGTH_SHORT).show();
        }
    }

    void requestLocation(){
        // This activity serves as both the connection and the failure callback, so a successful
        // connect leads to onConnected.
        getLocationClient(this, this);
        apiClient.connect();
    }

    void callPhone(String phone){
        // The permission is checked again right before ACTION_CALL. If it is missing, nothing
        // happens.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

    void openQrCode(){
        // Opens the QR reader for this reservation's id.
        QRCodeReaderActivity.start(this, reservation.getId());
    }

    private void cancelReservation(long userId){

        // The progress indicator stays up until either onSuccess or onError hides it.
        showProgress();

        ResponseCallback<Reservation> callback = new ResponseCallback<Reservation>() {
            @Override
            public void onSuccess(Call<ApiResponse<Reservation>> call, Reservation response) {
                // The cancellation is applied to the local copy and saved, and the end date is set
                // to the moment of cancellation.
                reservation.setStatus(Reservation.STATUS_CANCELED_BY_USER);
                //A data do cancelamento equivale a data fim de reservas
                //Marca como data fim e seta cancelado
                reservation.setEndDate(new Date());
                reservation.save();
                Toast.makeText(ReservationDetailActivity.this, R.string.msg_reservation_cancellation_success, Toast.LENGTH_SHORT).show();
                // The redraw moves the screen into the cancelled branch, which hides the check-in
                // button and the edit and cancel buttons.
                updateView(reservation);

                Analytics.trackReservationCancelled(reservation);

                // A local broadcast announces that a reservation changed.
                LocalBroadcastManager.getInstance(ReservationDetailActivity.this).sendBroadcast(new Intent("fragment.myreservations.reservation_change"));

                User user = User.getUser(ReservationDetailActivity.this);
                // Notifications for the reservation returned by the server are cancelled for the
                // current user's id.
                response.cancelNotifications(ReservationDetailActivity.this, user.getId());

                hideProgress();
            }

            @Override
            public void onError(Call<ApiResponse<Reservation>> call, Throwable t, String error) {

                hideProgress();

                // The server's error text is shown when present. Otherwise a generic error is
                // shown.
                if(!TextUtils.isEmpty(error)){
                    showAlertWithMessage(R.string.title_alert_attention, error);
                }
                else{
                    showAlert(R.string.title_alert_attention, R.string.error_generic);
                }
            }
        };

        CallariaService service = CallariaService.getInstance();
        Call<ApiResponse<Reservation>> call = service.cancelReservation(reservation.getId(), userId);
        // The request runs asynchronously, and this method returns before either callback runs.
        call.enqueue(callback);
    }

    private void updateView(Reservation reservation) {
        // The local establishment drives this redraw. The field is updated only when the
        // conversion yields a non-null value, so a failed conversion hides the map, address and
        // phone here while the field keeps its old value.
        Establishment establishment = null;

        if (reservation != null) {
            if(reservation.getEstablishmentContainer() != null){
                establishment = reservation.getEstablishmentContainer().toModel();
                if (establishment != null) {
                    this.establishment = establishment;
                }else{
                    establishment = null;
                }
            } else {
                // Without a container, the reservation is reloaded from local storage by id, and
                // the stored copy, when there is one, replaces the field.
                Reservation stored = Reservation.find(reservation.getId());
                if (stored != null)
                    reservation = stored;
                this.reservation = reservation;
                if (reservation != null && reservation.getEstablishmentContainer() != null) {
                    establishment = reservation.getEstablishmentContainer().toModel();
                    if (establishment != null) {
                        this.establishment = establishment;
                    } else {
                        establishment = null;
                    }
                }
            }

            if (establishment != null) {
                //Verifca se mapa está inicializado
                if (googleMap != null) {
                    updateMap();
                }

                if (establishment.coordinate != null) {
                    String distanciaExtenso = "";
                    // location is set in onConnected, which redraws, so the distance prefix
                    // appears once a location arrives.
                    if (location != null && (establishment.coordinate != null)) {
                        Location establishmentLocation = new Location("");
                        establishmentLocation.setLatitude(establishment.coordinate.getLatitude());
                        establishmentLocation.setLongitude(establishment.coordinate.getLongitude());
                        // The distance is measured in metres between the last known location and
                        // the establishment.
                        float distanceInMeters = location.distanceTo(establishmentLocation);

                        // 1534.6 m is shown as "1.53km - " and 812.4 m as "812m - ". The decimal
                        // mark follows the default locale.
                        if (distanceInMeters >= (1000)) {
                            distanciaExtenso = String.format("%.2f", distanceInMeters / 1000) + "km - ";
                        } else {
                            distanciaExtenso = String.format("%.0f", distanceInMeters) + "m - ";
                        }
                    }

                    // The address format receives the street, the number as a string, the
                    // neighbourhood and the city, in that order.
                    tvAddress.setText(distanciaExtenso
                            + String.format(getString(R.string.lbl_establishment_address)
                            , establishment.getStreet()
                            , String.valueOf(establishment.getNumber())
                            , establishment.getNeighborhood()
                            , establishment.getCity()));

                    flMap.setVisibility(View.VISIBLE);
                    tvAddress.setVisibility(View.VISIBLE);
                } else {
                    flMap.setVisibility(View.GONE);
                    tvAddress.setVisibility(View.GONE);
                }

                tvEstablishment.setText(establishment.getTradingName());

                // The phone row appears only when the establishment has a non-empty phone.
                if(!TextUtils.isEmpty(establishment.getPhone())) {
                    llContactPhone.setVisibility(View.VISIBLE);
                    tvContactPhone.setText(establishment.getPhone());
                } else {
                    llContactPhone.setVisibility(View.GONE);
                }


            } else {
                // Without an establishment, the map, address and phone row are all hidden.
                flMap.setVisibility(View.GONE);
                tvAddress.setVisibility(View.GONE);
                llContactPhone.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(reservation.getStatusName())) {
                tvStatus.setText(reservation.getStatusName());
                tvStatus.setVisibility(View.VISIBLE);
            } else {
                tvStatus.setVisibility(View.GONE);
            }

            // The title shows the reservation code, which needs the action bar set in onCreate.
            getSupportActionBar().setTitle(String.format(getString(R.string.lbl_reservation_x), reservation.getCode()));
            if (reservation.getBeginDate() != null) {
                tvDate.setText(dateFormat.format(reservation.getBeginDate()));
                tvHour.setText(hourFormat.format(reservation.getBeginDate()));

                //Define variáveis de calculo de prazo de CHECKIN

                long current = new Date().getTime();
                long begin = reservation.getBeginDate().getTime();
                // Without an establishment the timeout counts as 0, so the window closes one
                // minute after begin.
                long end = begin + TimeUnit.MINUTES.toMillis(establishment != null ? establishment.getTimeoutWaitingReservation() : 0) + TimeUnit.MINUTES.toMillis(1);
                long checkinTimeStart = begin - TimeUnit.MINUTES.toMillis(Reservation.MINUTES_BEFORE_CHECKIN) ;
                boolean enabled = reservation.getStatus() == Reservation.STATUS_COMPLETED || reservation.getStatus() == Reservation.STATUS_COMPLETED_WITHOUT_CHECKOUT;

                //Se o horário atual é menor ao horário início da reserva e o status for 0, não poderá realizar o checkin ainda
                boolean disallowCheckin = current < checkinTimeStart && reservation.getStatus() == Reservation.STATUS_WAITING_CHECKIN;

                //Está no prazo limite para realizar o checkin e o status ainda é de reservado
                boolean allowCheckin = current > checkinTimeStart && current < end && reservation.getStatus() == Reservation.STATUS_WAITING_CHECKIN;

                //Não realizou o Checkin, esgotou o prazo e o status ainda esta como reservado!
                boolean isExpired = current > end && reservation.getStatus() == Reservation.STATUS_WAITING_CHECKIN;


                boolean canRate = enabled && reservation.getRatingContainer() == null;
                boolean canSeeRating = enabled && reservation.getRatingContainer() != null;

                //Sentado
                if (reservation.getStatus() == Reservation.STATUS_WAITING_CHECKOUT) {
                    tvCheckinDeadline.setText(String.format(getString(R.string.lbl_checkin_was_done_wait)
                            , establishment != null ? establishment.getTradingName() : ""));

                    tvCheckinDeadline.setTypeface(Typeface.DEFAULT_BOLD);
                    tvCheckinDeadline.setTextColor(ContextCompat.getColor(this, R.color.gray_3));

                    viewActiveDivider.setVisibility(View.VISIBLE);

                    btnCheckin.setVisibility(View.GONE);
                    llButtons.setVisibility(View.GONE);

                    //Se o horário atual é menor ao horário início da reserva e o status for 0, não poderá realizar o checkin ainda
                } else if (disallowCheckin) {
                    //Mostra o botão de checkin não clicável
                    btnCheckin.setText(R.string.btn_checkin_not_yet);
                    // The button is disabled and its QR icon is removed while check-in has not
                    // opened.
                    btnCheckin.setEnabled(false);
                    btnCheckin.setCompoundDrawables(null, null, null, null);

                    //Estabelecimento filtrado
                    if (establishment != null) {
                        tvCheckinDeadline.setVisibility(View.VISIBLE);
                        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.lbl_date_format_hour));

                        // Same 30-minute lead as checkinTimeStart above. The text shows the window as
                        // start minus 30 minutes to start plus timeout.
                        long waitCheckinTime = reservation.getBeginDate().getTime() - TimeUnit.MINUTES.toMillis(Reservation.MINUTES_BEFORE_CHECKIN);
                        String timeStart = sdf.format(new Date(waitCheckinTime));
                        // The displayed deadline leaves out the extra minute that the end of the
                        // window includes. With a 20:00 begin and a 15-minute timeout, the text
                        // says 20:15 while check-in stays allowed until 20:16.
                        long timeLimit = reservation.getBeginDate().getTime() + TimeUnit.MINUTES.toMillis(establishment.getTimeoutWaitingReservation());

                        String timeEnd = sdf.format(new Date(timeLimit));
                        tvCheckinDeadline.setText(String.format(getString(R.string.lbl_checkin_able_time), timeStart, timeEnd));
                    } else {
                        tvCheckinDeadline.setVisibility(View.GONE);
                    }

                } else if (allowCheckin) {
                    btnCheckin.setText(R.string.btn_checkin);

                    //Adiciona um drawable de QR code branco do lado do botão
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_qrcode_white_24dp);
                    // The QR icon is added only in this branch, and the other branches clear it.
                    btnCheckin.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                    //Define o padding de um texto para o outro, de acordo com o estilo.
                    int padding = getResources().getDimensionPixelSize(R.dimen.btn_icon_padding);
                    btnCheckin.setCompoundDrawablePadding(padding);

                    //Estabelecimento filtrado
                    if (establishment != null) {
                        tvCheckinDeadline.setVisibility(View.VISIBLE);
                        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.lbl_date_format_hour));

                        // As above, the deadline shown is begin plus the timeout, without the
                        // extra minute.
                        long timeLimit = reservation.getBeginDate().getTime() + TimeUnit.MINUTES.toMillis(establishment.getTimeoutWaitingReservation());
                        String timeEnd = sdf.format(new Date(timeLimit));
                        tvCheckinDeadline.setText(String.format(getString(R.string.lbl_checkin_deadline_time), timeEnd));
                    } else {
                        tvCheckinDeadline.setVisibility(View.GONE);
                    }
                } else if (isExpired) {
                    btnCheckin.setText(R.string.btn_checkin_expired);
                    btnCheckin.setCompoundDrawables(null, null, null, null);

                    //Estabelecimento filtrado
                    if (establishment != null) {
                        tvCheckinDeadline.setVisibility(View.VISIBLE);
                        // An expired reservation shows its deadline with the full date format
                        // rather than the hour-only format.
                        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.lbl_date_format_complete));

                        long timeLimit = reservation.getBeginDate().getTime() + TimeUnit.MINUTES.toMillis(establishment.getTimeoutWaitingReservation());
                        String timeEnd = sdf.format(new Date(timeLimit));
                        tvCheckinDeadline.setText(String.format(getString(R.string.lbl_checkin_deadline_time_expired), timeEnd));
                    } else {
                        tvCheckinDeadline.setVisibility(View.GONE);
                    }

                    // Edit and cancel are hidden once check-in has expired.
                    llButtons.setVisibility(View.GONE);


                }else if(canRate) {
                    // The same button becomes the rating entry, and onCheckinClick sends completed
                    // reservations to RatingActivity.
                    btnCheckin.setText(R.string.btn_rating);
                    btnCheckin.setCompoundDrawables(null, null, null, null);

                    tvCheckinDeadline.setVisibility(View.GONE);


                    llButtons.setVisibility(View.GONE);

                } else if(canSeeRating){
                    btnCheckin.setText(R.string.btn_see_rating);
                    btnCheckin.setCompoundDrawables(null, null, null, null);
                    tvCheckinDeadline.setVisibility(View.GONE);
                    llButtons.setVisibility(View.GONE);

                }else if(reservation.getStatus() == Reservation.STATUS_CANCELED_BY_USER || reservation.getStatus() == Reservation.STATUS_CANCELED_BY_ESTABLISHMENT ||reservation.getStatus() == Reservation.STATUS_CANCELED_BY_TIME) {
                    // For a cancelled reservation, the cancellation note is shown when there is
                    // one.
                    if (!TextUtils.isEmpty(reservation.getObsCancelation())) {
                        tvCheckinDeadline.setText(reservation.getObsCancelation());
                        tvCheckinDeadline.setVisibility(View.VISIBLE);
                    } else {
                        tvCheckinDeadline.setVisibility(View.GONE);
                    }
                    btnCheckin.setVisibility(View.GONE);
                    llButtons.setVisibility(View.GONE);
                }
                else {
                    // Any other status hides both the check-in button and the edit and cancel
                    // buttons.
                    btnCheckin.setVisibility(View.GONE);
                    llButtons.setVisibility(View.GONE);
                }
            }

            // The attendee count is set whenever a reservation exists, even one without a begin
            // date.
            tvPeople.setText(String.valueOf(reservation.getQntAttendees()));
        }
    }

    private void updateMap() {
        // Callers reach this method only with googleMap set. Clearing first keeps repeated redraws
        // from stacking markers.
        googleMap.clear();

        if (establishment != null && establishment.coordinate != null) {
            LatLng latLng = new LatLng(establishment.coordinate.getLatitude(), establishment.coordinate.getLongitude());
            googleMap.addMarker(new MarkerOptions().position(latLng).title(establishment.getTradingName()));
            // The map centres on the establishment at zoom level 15.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // A tap on the map starts the location permission check instead of opening the
                    // full map directly.
                    ReservationPermissions.checkLocationAccess(ReservationDetailActivity.this);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the launching intent carries the edited flag, the next resume replaces the
        // reservation with the intent's copy and redraws; the flag is then dropped, so a later
        // resume keeps what the screen has since shown.
        if(getIntent() != null && getIntent().getBooleanExtra(EXTRA_RESERVATION_EDITED, false)){
            // The edited copy from the intent replaces the current reservation before the redraw.
            reservation = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_RESERVATION));
            getIntent().removeExtra(EXTRA_RESERVATION_EDITED);
            updateView(reservation);
        }
    }

    /**
     * open brings a running detail to the front with a new intent; onResume reads it from there.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent in onResume would still return the first intent and would miss
        // the new extras.
        setIntent(intent);
    }

    /**
     * The reservation travels as a parcel. REORDER_TO_FRONT brings an existing instance forward,
     * and that instance then gets the intent through onNewIntent.
     */
    public static void open(Context context, Reservation reservation, boolean edited){
        Intent intent = new Intent(context, ReservationDetailActivity.class);
        intent.putExtra(ReservationDetailActivity.EXTRA_RESERVATION, Parcels.wrap(reservation));
        intent.putExtra(ReservationDetailActivity.EXTRA_RESERVATION_EDITED, edited);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Opens the screen like open with edited set to true, so the next onResume reloads the
     * reservation from the intent.
     */
    public static void openEdited(Context context, Reservation reservation){
        Intent intent = new Intent(context, ReservationDetailActivity.class);
        intent.putExtra(ReservationDetailActivity.EXTRA_RESERVATION, Parcels.wrap(reservation));
        intent.putExtra(ReservationDetailActivity.EXTRA_RESERVATION_EDITED, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

}

/*
 * Shows the confirmation for a reservation: its code, a summary with place, party size and date,
 * and the check-in time window. It also offers a share menu item and a button back to the main
 * screen. The Reservation arrives wrapped with Parceler in the launch intent, and the
 * Establishment is loaded from it on first creation. Both are saved in onSaveInstanceState and
 * read back on recreation, so the keys in onCreate and onSaveInstanceState must match.
 */
package br.com.callaria.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import br.com.callaria.R;
import br.com.callaria.model.Establishment;
import br.com.callaria.model.Reservation;
import br.com.callaria.model.User;
import br.com.callaria.util.NetworkUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcels;

public class ReservationConfirmationActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.reservation_confirmation_tv_success)
    TextView tvSuccess;
    @BindView(R.id.reservation_confirmation_tv_message)
    TextView tvMessage;
    @BindView(R.id.reservation_confirmation_tv_checkin_message)
    TextView tvCheckinMessage;

    Reservation reservation;
    Establishment establishment;

    public static void start(Context context, Reservation reservation) {
        Intent intent = new Intent(context, ReservationConfirmationActivity.class);
        intent.putExtra("extra_reservation", Parcels.wrap(reservation));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_confirmation);
        ButterKnife.bind(this);

        if (savedInstanceState == null) {
            // On first creation the establishment comes from the reservation itself; after
            // recreation it is read from the saved state instead.
            reservation = Parcels.unwrap(getIntent().getParcelableExtra("extra_reservation"));
            establishment = reservation.loadEstablishmentContainer();
        } else {
            reservation = Parcels.unwrap(savedInstanceState.getParcelable("extra_reservation"));
            establishment = Parcels.unwrap(savedInstanceState.getParcelable("extra_establishment"));
        }

        // The attendee count is passed twice: once to choose the plural form and once to fill its
        // placeholder. For example, 1 selects the singular string and 4 the plural one.
        String attendees = getResources().getQuantityString(R.plurals.lbl_x_people, reservation.getQntAttendees(), reservation.getQntAttendees());
        String reservationDate = new SimpleDateFormat(getString(R.string.lbl_date_format_date_hour)).format(reservation.getBeginDate());
        tvMessage.setText(String.format(getString(R.string.lbl_reservation_success_info), establishment.getTradingName(), attendees, reservationDate));

        SimpleDateFormat simpleDateFormatCheckIn = new SimpleDateFormat(getString(R.string.lbl_date_format_hour));
        // The window opens MINUTES_BEFORE_CHECKIN minutes before the reservation start and closes
        // the establishment's waiting timeout after it. For a 20:00 start, a 30-minute lead and a
        // 15-minute timeout would show 19:30 and 20:15.
        Date initCheckInDate = new Date(reservation.getBeginDate().getTime() - TimeUnit.MINUTES.toMillis(Reservation.MINUTES_BEFORE_CHECKIN));
        String initHour = simpleDateFormatCheckIn.format(initCheckInDate);

        Date finalCheckInDate = new Date(reservation.getBeginDate().getTime() + TimeUnit.MINUTES.toMillis(establishment.getTimeoutWaitingReservation()));
        String finalHour = simpleDateFormatCheckIn.format(finalCheckInDate);

        tvCheckinMessage.setText(String.format(getString(R.string.lbl_checkin_explanation), initHour, finalHour));

        String successMessage = String.format(getString(R.string.lbl_reservation_success), reservation.getCode());
        // The success text is formatted with the reservation code, and the result of
        // NetworkUtils.fromHtml is what setText displays.
        tvSuccess.setText(NetworkUtils.fromHtml(successMessage));

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_reservation_confirmation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("extra_reservation", Parcels.wrap(reservation));
        outState.putParcelable("extra_establishment", Parcels.wrap(establishment));
    }

    @OnClick(R.id.reservation_confirmation_btn_back)
    void onBackButtonClick(View v) {
        // Starts the main screen without finishing this one.
        MainActivity.start(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_reservation_confirmation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemHandled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Builds a plain-text send intent from the current user's name, the party size, the
            // place and a date formatted for sharing. The user then picks the target app through a
            // chooser.
            case R.id.menu_item_share:
                User currentUser = User.getUser(this);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.lbl_date_format_share));
                String reservationDate = simpleDateFormat.format(reservation.getBeginDate());

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.msg_share_title));
                intent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.msg_share_content),
                        currentUser.getName(), reservation.getQntAttendees(), establishment.getTradingName(), reservationDate));

                startActivity(Intent.createChooser(intent, getString(R.string.lbl_share_via)));
                break;
            default:
                itemHandled = super.onOptionsItemSelected(item);
                break;
        }

        return itemHandled;
    }
}

/*
 * Shows one reservation's rating form and sends the rating to the server. onCreate reads the
 * reservation id from the launching intent or, after recreation, from saved state, then loads the
 * reservation and any rating already linked to it. It fills the header, and when a rating exists
 * it shows that rating read-only with the send button hidden. Otherwise the user picks a head
 * count in a number-picker dialog, sets four star bars and writes a comment. onSendClick checks
 * these before calling the rating service; on success the returned rating is saved, linked to the
 * reservation, and the app returns to the main screen.
 */
package br.com.callaria.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.callaria.R;
import br.com.callaria.model.Establishment;
import br.com.callaria.model.Rating;
import br.com.callaria.model.Reservation;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.network.CallariaService;
import br.com.callaria.network.ResponseCallback;
import br.com.callaria.util.Analytics;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;

import retrofit2.Call;

public class RatingActivity extends BaseActivity {

    /**
     * The intent extra and the saved-state key carry the same id: onCreate reads the first on a
     * fresh start and the second after recreation.
     */
    private static final String EXTRA_RESERVATION_ID = "extra_reservation_id";
    private static final String KEY_RESERVATION_ID = "key_reservation_id";

    @BindView(R.id.rating_sv_parent) ScrollView svParent;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.rating_tv_establishment) TextView tvEstablishment;
    @BindView(R.id.rating_tv_date) TextView tvDate;
    @BindView(R.id.rating_btn_people) Button btnPeople;
    @BindView(R.id.rating_rtb_attendance) RatingBar rtbAttendance;
    @BindView(R.id.rating_rtb_environment) RatingBar rtbEnvironment;
    @BindView(R.id.rating_rtb_food) RatingBar rtbFood;
    @BindView(R.id.rating_rtb_cost_benefit) RatingBar rtbCostBenefit;
    @BindView(R.id.rating_til_observation) TextInputLayout tilObservation;
    @BindView(R.id.rating_btn_send) Button btnSend;

    /**
     * Head count chosen in the dialog. 0 means none has been chosen yet, which onSendClick
     * rejects; it is not saved in onSaveInstanceState, so a recreated screen starts again at 0.
     */
    int peopleNumber;
    Reservation reservation;
    /**
     * Rating already linked to the reservation, or null when the reservation has no rating; a
     * non-null value makes the form read-only.
     */
    Rating rating;
    /**
     * 0 when neither the intent nor the saved state carried an id.
     */
    long reservationId;

    public static void start(Context context, long reservationId) {
        Intent intent = new Intent(context, RatingActivity.class);
        intent.putExtra(EXTRA_RESERVATION_ID, reservationId);
        context.startActivity(intent);
    }

    /**
     * The scroll is posted to a Handler on the calling thread's looper, so it runs after the
     * current message, which includes the Toast that onSendClick shows right after calling this.
     */
    private void scrollToView(View view) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                svParent.smoothScrollTo(0, view.getBottom());
            }
        });
    }

    /**
     * Fills every input from the rating and disables it, then hides the send button, so a rated
     * reservation can be viewed but not sent again; a null rating leaves the form editable.
     */
    private void showRating(Rating rating) {
        if (rating != null) {
            btnPeople.setText(String.valueOf(rating.getPeopleNumber()));
            btnPeople.setEnabled(false);

            rtbAttendance.setRating(rating.getAttendance());
            rtbAttendance.setEnabled(false);

            rtbEnvironment.setRating(rating.getLocation());
            rtbEnvironment.setEnabled(false);

            rtbFood.setRating(rating.getFood());
            rtbFood.setEnabled(false);

            rtbCostBenefit.setRating(rating.getCostBenefit());
            rtbCostBenefit.setEnabled(false);

            tilObservation.getEditText().setText(rating.getComment());
            tilObservation.getEditText().setEnabled(false);

            btnSend.setVisibility(View.GONE);
        }
    }

    private void goToMain() {
        MainActivity.start(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);

        ButterKnife.bind(this);

        // A fresh launch reads the id from the intent; a recreation reads the copy stored by
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            reservationId = getIntent().getLongExtra(EXTRA_RESERVATION_ID, 0);

        } else {
            reservationId = savedInstanceState.getLong(KEY_RESERVATION_ID, 0);
        }

        // The next line calls a method on the result, so the id must match a stored reservation.
        reservation = Reservation.find(reservationId);
        rating = reservation.loadRatingContainer();

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The title starts as the reservation code; when the establishment is known it becomes,
        // for a code X and a trading name Y, the text "X - Y".
        getSupportActionBar().setTitle(reservation.getCode());

        if (reservation.getEstablishmentContainer() != null) {
            Establishment establishment = reservation.getEstablishmentContainer().toModel();
            if (establishment != null) {
                tvEstablishment.setText(establishment.getTradingName());
                getSupportActionBar().setTitle(getSupportActionBar().getTitle() + " - " + establishment.getTradingName());
            }
        }

        // The date pattern is read from a string resource, not fixed in code.
        SimpleDateFormat formatter = new SimpleDateFormat(getString(R.string.lbl_date_format_my_reservations_list));

        if (reservation.getBeginDate() != null) {
            tvDate.setText(formatter.format(reservation.getBeginDate()));
        }

        if (rating != null) {
            showRating(rating);
        }
    }

    @OnClick(R.id.rating_ll_establishment)
    void onEstablishmentClick() {
        // Opens the establishment's detail screen only when the reservation has an establishment
        // and there is a connection; otherwise the tap does nothing.
        Establishment establishment = reservation.loadEstablishmentContainer();
        if (establishment != null && isConnected()) {
            EstablishmentDetailActivity.start(this, establishment.getId());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // The toolbar's up arrow just finishes this screen, so the user returns to whatever
        // launched it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;

        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @OnClick(R.id.rating_btn_people)
    void onPeopleClick() {
        // The dialog offers 1 to Reservation.MAX_PEOPLE. Only OK stores the choice in peopleNumber
        // and shows it on the button, so Cancel keeps the previous choice.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.DialogStyle);
        dialog.setTitle(R.string.lbl_number_of_people);

        View view = getLayoutInflater().inflate(R.layout.dialog_people_number_picker, null);
        dialog.setView(view);

        final NumberPicker numberPicker = view.findViewById(R.id.dialog_people_number_picker);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(Reservation.MAX_PEOPLE);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
            }
        });

        dialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               peopleNumber = numberPicker.getValue();
               btnPeople.setText(String.valueOf(peopleNumber));
            }
        });

        dialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the id is saved; onCreate loads the reservation and its rating again from it.
        outState.putLong(KEY_RESERVATION_ID, reservationId);
    }

    @OnClick(R.id.rating_btn_send)
    void onSendClick() {
        // Checks run in order: connection, then head count, then comment length. Without a
        // connection nothing below runs. Each failed later check scrolls to the field at fault and
        // shows a message instead of sending.
        if (isConnected()) {
            if (peopleNumber > 0) {
                String comment = tilObservation.getEditText().getText().toString();
                // Up to 254 characters pass; a comment of 255 characters or more is rejected.
                if (comment.length() < 255) {
                    // The progress shown here is hidden only in onError; on success the activity
                    // finishes instead.
                    showProgress();

                    ResponseCallback<Rating> callback = new ResponseCallback<Rating>() {
                        @Override
                        public void onSuccess(Call<ApiResponse<Rating>> call, Rating rating) {
                            // The rating returned by the server gets the chosen head count before
                            // it is saved. It is then linked to the reservation, and the
                            // reservation is saved too.
                            rating.setPeopleNumber(peopleNumber);

                            rating.save();

                            reservation.associateRating(rating);
                            reservation.save();

                            String message = null;
                            Establishment establishment;
                            // The success message names the establishment when it is known;
                            // otherwise, or if the formatted text is empty, the wording without a
                            // name is used.
                            if (reservation.getEstablishmentContainer() != null && (establishment = reservation.getEstablishmentContainer().toModel()) != null) {
                                message = String.format(getString(R.string.msg_rating_send_success), establishment.getTradingName());
                            }

                            if (TextUtils.isEmpty(message)) {
                                message = String.format(getString(R.string.msg_rating_send_success_no_name));
                            }

                            Toast.makeText(RatingActivity.this, message, Toast.LENGTH_SHORT).show();
                            Analytics.trackReservationReviewed(reservation);

                            // Starts the main screen and closes this one, so Back does not return
                            // to the submitted form.
                            goToMain();
                            finish();
                        }

                        @Override
                        public void onError(Call<ApiResponse<Rating>> call, Throwable response, String errorMessage) {
                            hideProgress();

                            if (!TextUtils.isEmpty(errorMessage)) {
                                showLongToast(errorMessage);
                            }
                            else {
                                showToastResource(R.string.error_generic);
                            }
                        }
                    };

                    // Star bars can hold half steps; Math.round rounds halves up, so 3.5 is sent
                    // as 4 and 2.5 as 3.
                    int attAssess = Math.round(rtbAttendance.getRating());
                    int environmentAssess = Math.round(rtbEnvironment.getRating());
                    int foodAssess = Math.round(rtbFood.getRating());
                    int costBenefitAssess = Math.round(rtbCostBenefit.getRating());

                    // The request is queued asynchronously, and the callback above handles the
                    // reply.
                    CallariaService.getInstance().rateReservation(reservation.getId(), peopleNumber, attAssess, environmentAssess, foodAssess, costBenefitAssess, comment).enqueue(callback);
                }

                else {
                    scrollToView(tilObservation);
                    Toast.makeText(this, R.string.msg_comment_length, Toast.LENGTH_SHORT).show();
                }
            }

            else {
                scrollToView(btnPeople);
                Toast.makeText(this, R.string.msg_select_present_people, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

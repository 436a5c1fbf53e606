/*
 * Runs a stepwise reservation form for one establishment, either creating a new reservation or
 * changing an existing one. Picking a date loads that day's shifts from CallariaService into
 * shifts and widens the vacancy bounds. The party size then filters them into filteredShifts, a
 * tapped shift fills the hour list, and a tapped hour sets schedule and the time in selectedDate.
 * showStep reveals the rows up to the current step. onConfirmClick sends a create or edit request
 * whose success handler saves the result locally, schedules notifications and opens the next
 * screen, while onSaveInstanceState and onCreate carry these fields across recreation.
 */
package br.com.callaria.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.callaria.R;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.network.CallariaService;
import br.com.callaria.network.ResponseCallback;
import br.com.callaria.util.Analytics;
import br.com.callaria.util.FieldValidator;
import br.com.callaria.util.PhoneMaskWatcher;
import br.com.callaria.model.Establishment;
import br.com.callaria.model.Reservation;
import br.com.callaria.model.Shift;
import br.com.callaria.model.User;
import br.com.callaria.model.base.AppDatabase;
import br.com.callaria.ui.adapter.ShiftAdapter;
import br.com.callaria.ui.adapter.ShiftScheduleAdapter;
import br.com.callaria.ui.adapter.SpacingItemDecoration;
import br.com.callaria.ui.fragment.DatePickerFragment;
import br.com.callaria.ui.view.GridAutofitLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import org.parceler.Parcels;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

/**
 * The annotated fields are filled by ButterKnife.bind in onCreate. The remaining fields hold the
 * form state shared by the click handlers, list listeners and response callbacks.
 */
public class ReservationActivity extends BaseActivity {
    /**
     * Each step row and its divider line are shown or hidden together by showStep.
     */
    @BindView(R.id.reservation_ll_people)
    LinearLayout llPeople;

    @BindView(R.id.reservation_ll_shift)
    LinearLayout llShift;

    @BindView(R.id.reservation_ll_hour)
    LinearLayout llHour;

    @BindView(R.id.reservation_line_shift)
    View lineShift;

    @BindView(R.id.reservation_line_hour)
    View lineHour;

    @BindView(R.id.reservation_line_people)
    View linePeople;

    /**
     * Shown at step 4 only for a new reservation by a user whose profile is incomplete.
     */
    @BindView(R.id.reservation_rl_user_info)
    RelativeLayout rlUserInfo;

    @BindView(R.id.user_info_til_name)
    TextInputLayout tilName;

    @BindView(R.id.user_info_til_phone)
    TextInputLayout tilPhone;

    @BindView(R.id.user_info_til_birthday)
    TextInputLayout tilBirthday;

    @BindView(R.id.reservation_rv_hour)
    RecyclerView rvHour;

    /**
     * Lists filteredShifts. showDateSelection clicks one of its rows programmatically to preselect
     * a shift.
     */
    @BindView(R.id.reservation_rv_turn)
    RecyclerView rvShift;

    @BindView(R.id.reservation_btn_date)
    Button btnDate;

    @BindView(R.id.reservation_btn_people)
    Button btnPeople;

    @BindView(R.id.reservation_btn_confirm)
    Button btnConfirm;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Scrolled by scrollTo to bring a newly shown row into view.
     */
    @BindView(R.id.reservation_scroll_content)
    ScrollView svContent;

    @BindView(R.id.reservation_iv_establishment)
    ImageView ivEstablishment;

    @BindView(R.id.reservation_tv_establishment)
    TextView tvEstablishment;

    /**
     * Loaded once in onCreate. Its isComplete decides whether name, phone and birthday must be
     * entered and sent.
     */
    User user;
    /**
     * Comes from the start intent, the edited reservation or the saved state. Its id is used for
     * shift requests and new reservations.
     */
    Establishment establishment;
    ShiftAdapter shiftAdapter;
    ShiftScheduleAdapter hourAdapter;
    /**
     * The chosen shift, set by findShiftByType or by a tap in the shift list. onCreate shows step
     * 0 while it is null.
     */
    Shift shift;
    /**
     * Every shift of the loaded date with all of its schedules. The load callbacks refill this
     * same list, while onCreate may replace it with the saved one.
     */
    List<Shift> shifts = new ArrayList<>();
    /**
     * Copies of shifts holding only the schedules that fit people. This is what the shift list
     * shows.
     */
    List<Shift> filteredShifts = new ArrayList<>();

    /**
     * Non-null only when an existing reservation is being changed. That makes onConfirmClick edit
     * rather than create, and showStep keeps the user info hidden.
     */
    Reservation reservation;

    /**
     * The type to preselect once shifts load, taken from the start intent or the saved state.
     * Tapping a shift does not change it.
     */
    Shift.Type shiftType;
    /**
     * The hour slot chosen in the hour list. onConfirmClick sends its shiftId.
     */
    Shift.Schedule schedule;
    /**
     * The chosen day, with its hour and minute set once an hour slot is picked. It is null until a
     * date is chosen or preset.
     */
    Calendar selectedDate;
    /**
     * Null until the birthday picker sets it; it is also restored from saved state.
     */
    Calendar birthday;
    /**
     * Zero means no party size has been chosen yet, which keeps onCreate at step 0.
     */
    int people = 0;

    // Bounds of the vacancies of all schedules, used by the people selection dialog.
    int minVacancy = Integer.MAX_VALUE;
    /**
     * Starting at opposite extremes lets the first schedule seen set both bounds, and
     * onPeopleClick treats an untouched pair as nothing loaded. They are only ever widened, so
     * after another date is picked the range still includes the earlier date's schedules.
     */
    int maxVacancy = Integer.MIN_VALUE;

    /**
     * The three defaults are sent only together. With people 2, a shift type and a positive date,
     * onCreate preloads shifts and tries to preselect. If any is missing, for example people 0,
     * none is sent and the form starts empty.
     */
    public static void startWithEstablishment(final Context context, final Establishment establishment, Shift.Type shiftType, long defaultDate, int defaultPeople) {
        Intent intent = new Intent(context, ReservationActivity.class);
        intent.putExtra("extra_establishment", Parcels.wrap(establishment));

        if (defaultPeople > 0 && shiftType != null && defaultDate > 0L) {
            intent.putExtra("people", defaultPeople);
            intent.putExtra("shift_type", Parcels.wrap(shiftType));
            intent.putExtra("date", defaultDate);
        }

        context.startActivity(intent);
    }

    /**
     * Opening with a reservation puts the form in edit mode. onCreate takes the establishment from
     * that reservation.
     */
    public static void startWithReservation(Context context, Reservation reservation) {
        Intent intent = new Intent(context, ReservationActivity.class);
        intent.putExtra("extra_reservation", Parcels.wrap(reservation));
        context.startActivity(intent);
    }

    /**
     * Finds the last shift of the given type.
     *
     * @param shifts List of shifts to be searched.
     * @param type   Type of the wanted shift.
     * @return Returns the last shift of the given type, or null if there is none.
     */
    private Shift findShiftByType(List<Shift> shifts, Shift.Type type) {
        // Every match overwrites result, so the last one wins. A null type, as a recreated form
        // without a preselected shift has, matches none.
        Shift result = null;

        if (shifts != null) {
            for (Shift s : shifts) {
                // Matches the shift's numeric shiftType against the type's id. For shifts of types
                // 1, 2, 1 and a type with id 1, the third shift is returned.
                if (type != null && s.shiftType == type.id) {
                    result = s;
                }
            }
        }

        return result;
    }

    /**
     * Keeps only the schedules that cover the selected number of people and drops the shifts left without schedules.
     * The schedules of the given shifts are changed in place.
     *
     * @param shifts         List of shifts to be filtered.
     * @param selectedPeople Number of people selected to filter shifts.
     * @return Returns the filtered list of shifts.
     */
    private List<Shift> filterShiftsByPeople(List<Shift> shifts, int selectedPeople) {
        List<Shift> result = new ArrayList<>();

        if (result != null) {
            // shifts is iterated directly, so it must not be null. An empty list gives an empty
            // result.
            for (Shift s : shifts) {
                List<Shift.Schedule> schedules = new ArrayList<>();

                for (Shift.Schedule schedule : s.schedules) {
                    // Both bounds are inclusive. A schedule with vacancies 2 to 6 is kept for 2 or
                    // 6 people and dropped for 1 or 7.
                    if (selectedPeople >= schedule.minVacancy && selectedPeople <= schedule.maxVacancy) {
                        schedules.add(schedule);
                    }
                }

                // Keep the shift only if some schedule is left after the filter.
                if (!schedules.isEmpty()) {
                    // The kept schedules go into a copy, so the caller's shifts keep all of theirs
                    // for a later call with another party size.
                    Shift filtered = new Shift();
                    // Only name, shiftType and the kept schedules are set on the copy.
                    filtered.name = s.name;
                    filtered.shiftType = s.shiftType;
                    filtered.schedules = schedules;

                    result.add(filtered);
                }
            }
        }

        // Shifts keep their order. When no schedule fits anywhere, the list is empty and the shift
        // list shows nothing.
        return result;
    }

    /**
     * Sends the new date, party size and shift of reservation reservationId through
     * CallariaService.editReservation. On success it stores the result locally, renews its
     * notifications and opens its details.
     */
    private void editReservation(long userId,
                                   long reservationId,
                                   Date date,
                                   int people,
                                   long shiftId) {
        // Runs once the request completes. Both branches end the progress that onConfirmClick
        // showed.
        ResponseCallback<Reservation> callback = new ResponseCallback<Reservation>() {
            @Override
            public void onSuccess(Call<ApiResponse<Reservation>> call, final Reservation reservation) {
                Analytics.trackReservationChanged(reservation);
                FlowManager.getDatabase(AppDatabase.class).executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        // The establishment is saved first, then the reservation is linked to it
                        // and to the user and saved, all with the same databaseWrapper.
                        establishment.save(databaseWrapper);
                        reservation.associateEstablishment(establishment);
                        reservation.associateUser(user);
                        reservation.save(databaseWrapper);
                    }
                });
                // The reservation's notifications are cancelled first and then scheduled again
                // from the returned reservation, both for the user's id.
                reservation.cancelNotifications(ReservationActivity.this, user.getId());
                reservation.scheduleNotifications(ReservationActivity.this, user.getId());

                // The 4D notifications are replaced only when the edited reservation is, by id,
                // the most recent active one: all of them are cancelled and one is scheduled for
                // it. Otherwise they are left as they were.
                Reservation mostRecentReservation = Reservation.getMostRecent(Reservation.findAllActive());
                if (mostRecentReservation != null && reservation != null && mostRecentReservation.getId() == reservation.getId()) {
                    Reservation.cancelAll4DLocalNotifications(ReservationActivity.this, user.getId());
                    mostRecentReservation.scheduleNotification4D(ReservationActivity.this, user.getId());
                }

                hideProgress();
                // The detail screen opens with true. The broadcast on the reservation_change
                // action reaches receivers registered in this process, and finish then removes the
                // form from the back stack.
                ReservationDetailActivity.open(ReservationActivity.this, reservation, true);
                LocalBroadcastManager.getInstance(ReservationActivity.this).sendBroadcast(new Intent("fragment.myreservations.reservation_change"));
                finish();
            }

            @Override
            public void onError(Call<ApiResponse<Reservation>> call, Throwable t, String errorMsg) {
                hideProgress();
                // A non-empty server message is shown as it is; otherwise a generic error text is
                // shown.
                if (!TextUtils.isEmpty(errorMsg)) {
                    showAlertWithMessage(R.string.title_alert_attention, errorMsg);
                } else {
                    showAlert(R.string.title_alert_attention, R.string.error_generic);
                }
            }
        };

        // The request is queued asynchronously, so this method returns before any result arrives.
        CallariaService.getInstance().editReservation(userId, reservationId, date, people, shiftId).enqueue(callback);
    }

    /**
     * Sends a new reservation through CallariaService.createReservation. Name, phone and birthday
     * are null when the user's profile is already complete. On success it stores the reservation
     * locally, completes the profile if needed, schedules notifications and opens the confirmation
     * screen.
     */
    private void createReservationWithUser(long userId,
                                           long establishmentId,
                                           Date date,
                                           int people,
                                           long shiftId,
                                           final String name,
                                           final String phone,
                                           final Date birthday) {

        // No request is sent without a connection.
        if (ensureConnected()) {
            ResponseCallback<Reservation> callback = new ResponseCallback<Reservation>() {
                @Override
                public void onSuccess(Call<ApiResponse<Reservation>> call, final Reservation reservation) {
                    Analytics.trackReservationMade(establishment, reservation);
                    FlowManager.getDatabase(AppDatabase.class).executeTransaction(new ITransaction() {
                        @Override
                        public void execute(DatabaseWrapper databaseWrapper) {
                            establishment.save(databaseWrapper);
                            reservation.associateEstablishment(establishment);
                            reservation.associateUser(user);
                            reservation.save(databaseWrapper);
                        }
                    });
                    // The entered name, phone and birthday are written to the user only when the
                    // profile was incomplete, which is when they were sent with the request.
                    if (!user.isComplete()) {
                        user.setName(name);
                        user.setPhone(phone);
                        user.setBirthday(birthday);
                        User.saveUser(ReservationActivity.this, user);
                        // Identify user in Analytics
                        Analytics.identifyUser(user);
                        Analytics.trackProfileCompleted();
                    }

                    // A new reservation has nothing to cancel, so its notifications are only
                    // scheduled.
                    reservation.scheduleNotifications(ReservationActivity.this, user.getId());

                    Reservation mostRecentReservation = Reservation.getMostRecent(Reservation.findAllActive());
                    if (mostRecentReservation != null && reservation != null && mostRecentReservation.getId() == reservation.getId()) {
                        Reservation.cancelAll4DLocalNotifications(ReservationActivity.this, user.getId());
                        mostRecentReservation.scheduleNotification4D(ReservationActivity.this, user.getId());
                    }

                    hideProgress();
                    // The confirmation screen replaces the form, which finish closes.
                    ReservationConfirmationActivity.start(ReservationActivity.this, reservation);
                    finish();
                }

                @Override
                public void onError(Call<ApiResponse<Reservation>> call, Throwable t, String errorMsg) {
                    hideProgress();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        showAlertWithMessage(R.string.title_alert_attention, errorMsg);
                    } else {
                        showAlert(R.string.title_alert_attention, R.string.error_generic);
                    }
                }
            };
            CallariaService.getInstance().createReservation(userId, establishmentId, date, people, shiftId, name, phone, birthday).enqueue(callback);
        } else {
            // onConfirmClick has shown the progress already; the connection dialog replaces it.
            hideProgress();
        }
    }

    /**
     * Posting defers the scroll to a later message on the calling thread's looper, instead of
     * running it inside the visibility change that called it. It scrolls to the view's bottom edge
     * as getBottom reports it, which is relative to the view's parent.
     */
    private void scrollTo(final View view) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                svContent.smoothScrollTo(0, view.getBottom());
            }
        });
    }

    /**
     * Shows the selected date and number of people and filters the shifts by the number of people.
     * When a shift of the given type is left, it is selected automatically, showing its hour selection.
     *
     * @param calendarDate Date of the reservation.
     * @param shiftType    Type of the shift to be selected.
     * @param people       Number of people of the reservation.
     */
    private void showDateSelection(Calendar calendarDate, Shift.Type shiftType, int people) {
        // Calendar.MONTH counts from 0, hence the +1. Day and month below 10 get a leading zero,
        // so the date button reads dd/MM/yyyy.
        int day = calendarDate.get(Calendar.DATE);
        int month = calendarDate.get(Calendar.MONTH) + 1;
        int year = calendarDate.get(Calendar.YEAR);
        final String strDate = (day < 10 ? "0" + day : String.valueOf(day)) + "/"
                + (month < 10 ? "0" + month : String.valueOf(month)) + "/" + year;
        btnDate.setText(strDate);
        btnPeople.setText(String.valueOf(people));

        // The bounds are taken from every loaded schedule, so the people dialog offers the whole
        // range and not only that of the current party size.
        computeVacancyBounds(shifts);

        // Filtering starts from the full shifts every time, so schedules dropped for an earlier
        // party size come back when they fit the current one.
        filteredShifts = filterShiftsByPeople(shifts, people);
        shiftAdapter.setShifts(filteredShifts);
        // The hour list stays empty until a shift is chosen.
        hourAdapter.setSchedules(null);

        // When no shift of shiftType is left, shift is null and indexOf gives -1, since every
        // element of filteredShifts is non-null.
        shift = findShiftByType(filteredShifts, shiftType);
        final int index = filteredShifts.indexOf(shift);
        if (index == -1) {
            // With nothing to preselect, the form waits at step 2 for a shift.
            showStep(2);
        } else {
            showStep(3);
            // The row at index exists only after rvShift has laid out the new list, so the click
            // waits for the next global layout.
            rvShift.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself on its first call so it runs only once.
                            // removeOnGlobalLayoutListener needs API 16, and older versions use
                            // the deprecated name.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                rvShift.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                rvShift.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }

                            // A row that has not been laid out, for instance one out of view, has
                            // no holder. The form then falls back to step 2.
                            RecyclerView.ViewHolder holder = rvShift.findViewHolderForAdapterPosition(index);
                            if (holder != null) {
                                // Clicking the row goes through the adapter's own click handling,
                                // the same path a user tap takes.
                                holder.itemView.performClick();
                            } else {
                                showStep(2);
                            }
                        }
                    });
        }
    }

    /**
     * Widens the min and max vacancy bounds with the vacancies of all shift schedules.
     *
     * @param shifts Shifts whose schedules are considered.
     */
    private void computeVacancyBounds(List<Shift> shifts) {
        // Bounds are widened and never reset. From the start values, schedules with vacancies 2 to
        // 6 and 1 to 4 give minVacancy 1 and maxVacancy 6. A later call with 3 to 8 moves only
        // maxVacancy, to 8. Each shift's schedules must be non-null.
        if (shifts != null) {
            for (Shift s : shifts) {
                for (Shift.Schedule schedule : s.schedules) {
                    if (minVacancy > schedule.minVacancy) {
                        minVacancy = schedule.minVacancy;
                    }

                    if (maxVacancy < schedule.maxVacancy) {
                        maxVacancy = schedule.maxVacancy;
                    }
                }
            }
        }
    }

    /**
     * User info validation before sending it to the backend.
     *
     * @return true if valid, false if not.
     */
    private boolean validateUserInfo() {
        // All three checks run without short-circuiting. Every invalid field shows its error at
        // once, and every valid one has an earlier error cleared.
        boolean valid = true;
        if (!FieldValidator.isValidBirthday(tilBirthday)) {
            tilBirthday.setError(getString(R.string.error_generic_invalid_field));
            valid = false;
        } else {
            tilBirthday.setError(null);
        }

        if (!FieldValidator.isValidPhone(tilPhone)) {
            tilPhone.setError(getString(R.string.error_generic_invalid_field));
            valid = false;
        } else {
            tilPhone.setError(null);
        }

        if (FieldValidator.isEmpty(tilName)) {
            tilName.setError(getString(R.string.error_generic_invalid_field));
            valid = false;
        } else {
            tilName.setError(null);
        }

        return valid;
    }

    /**
     * Fetches the shifts of the given day, with the month counted from 1, after a new date is
     * chosen. A non-empty result refills shifts and widens the vacancy bounds. A null or empty one
     * shows the no-reservation alert. Either way the form moves to step 1 for the party size.
     */
    void loadShiftsForDate(int day, int month, int year) {
        showProgress();
        ResponseCallback<List<Shift>> callback = new ResponseCallback<List<Shift>>() {
            @Override
            public void onError(Call<ApiResponse<List<Shift>>> call, Throwable t, String errorMsg) {
                hideProgress();
                if (!TextUtils.isEmpty(errorMsg)) {
                    showAlertWithMessage(R.string.title_alert_attention, errorMsg);
                } else {
                    showAlert(R.string.title_alert_attention, R.string.error_generic);
                }
            }

            @Override
            public void onSuccess(Call<ApiResponse<List<Shift>>> call, List<Shift> shiftList) {
                if (shiftList != null && !shiftList.isEmpty()) {
                    // The list is refilled in place rather than replaced.
                    shifts.clear();
                    shifts.addAll(shiftList);
                    computeVacancyBounds(shifts);
                } else {
                    showAlert(R.string.title_alert_attention, R.string.msg_no_reservation_for_date);
                }

                // Step 1 is shown even after the empty-day alert. onPeopleClick alerts again if
                // the bounds were never set.
                showStep(1);
                hideProgress();
            }
        };

        // The server receives yyyy/MM/dd with month and day zero-padded, so month 3 becomes "03".
        String strDate = year + "/" + (month < 10 ? "0" + month : String.valueOf(month)) + "/"
                + (day < 10 ? "0" + day : String.valueOf(day));
        // Queries by the establishment's id. The request is asynchronous, and progress stays
        // visible until a callback hides it.
        CallariaService.getInstance().getService().getShifts(establishment.getId(), strDate).enqueue(callback);
    }

    /**
     * Shows the form up to the given step: 0 nothing, 1 people, 2 shift, 3 hour, 4 user info and confirmation.
     */
    void showStep(int step) {
        switch (step) {
            // Step 0 hides every row below the date button.
            case 0:
                llPeople.setVisibility(View.GONE);
                linePeople.setVisibility(View.GONE);
                llShift.setVisibility(View.GONE);
                lineShift.setVisibility(View.GONE);
                llHour.setVisibility(View.GONE);
                lineHour.setVisibility(View.GONE);
                rlUserInfo.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.GONE);
                break;

            // Only the party size row is open.
            case 1:
                llPeople.setVisibility(View.VISIBLE);
                linePeople.setVisibility(View.VISIBLE);
                llShift.setVisibility(View.GONE);
                lineShift.setVisibility(View.GONE);
                llHour.setVisibility(View.GONE);
                lineHour.setVisibility(View.GONE);
                rlUserInfo.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.GONE);
                break;

            case 2:
                llPeople.setVisibility(View.VISIBLE);
                linePeople.setVisibility(View.VISIBLE);
                llShift.setVisibility(View.VISIBLE);
                lineShift.setVisibility(View.VISIBLE);
                llHour.setVisibility(View.GONE);
                lineHour.setVisibility(View.GONE);
                rlUserInfo.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.GONE);
                // Brings the newly shown shift row into view.
                scrollTo(llShift);
                break;

            // Step 3 adds the hour row. The shift listener scrolls to it, so no scroll happens
            // here.
            case 3:
                llPeople.setVisibility(View.VISIBLE);
                linePeople.setVisibility(View.VISIBLE);
                llShift.setVisibility(View.VISIBLE);
                lineShift.setVisibility(View.VISIBLE);
                llHour.setVisibility(View.VISIBLE);
                lineHour.setVisibility(View.VISIBLE);
                rlUserInfo.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.GONE);
                break;

            case 4:
                llPeople.setVisibility(View.VISIBLE);
                linePeople.setVisibility(View.VISIBLE);
                llShift.setVisibility(View.VISIBLE);
                lineShift.setVisibility(View.VISIBLE);
                llHour.setVisibility(View.VISIBLE);
                lineHour.setVisibility(View.VISIBLE);

                // User info is asked for only on a new reservation by a user whose profile is
                // incomplete. Editing never shows it.
                if (!user.isComplete() && reservation == null) {
                    rlUserInfo.setVisibility(View.VISIBLE);
                } else {
                    rlUserInfo.setVisibility(View.GONE);
                }

                btnConfirm.setVisibility(View.VISIBLE);
                scrollTo(btnConfirm);
                break;

            // Any other value changes nothing.
            default:
                break;
        }
    }

    /**
     * Loads shifts for a date preset through startWithEstablishment, then runs showDateSelection
     * with the preset shiftType and people so the form can jump to a shift. selectedDate,
     * shiftType and people must be set before the call. A null or empty result shows no alert and
     * leaves the form where onCreate put it, at step 0.
     */
    void reloadShiftsForDate(int day, int month, int year) {
        showProgress();
        ResponseCallback<List<Shift>> callback = new ResponseCallback<List<Shift>>() {
            @Override
            public void onError(Call<ApiResponse<List<Shift>>> call, Throwable t, String errorMsg) {
                hideProgress();
                if (!TextUtils.isEmpty(errorMsg)) {
                    showAlertWithMessage(R.string.title_alert_attention, errorMsg);
                } else {
                    showAlert(R.string.title_alert_attention, R.string.error_generic);
                }
            }

            @Override
            public void onSuccess(Call<ApiResponse<List<Shift>>> call, List<Shift> shiftList) {
                if (shiftList != null && !shiftList.isEmpty()) {
                    shifts.clear();
                    shifts.addAll(shiftList);
                    // showDateSelection computes the vacancy bounds itself, so they are not
                    // widened separately here.
                    showDateSelection(selectedDate, shiftType, people);
                }

                hideProgress();
            }
        };

        String strDate = year + "/" + (month < 10 ? "0" + month : String.valueOf(month)) + "/"
                + (day < 10 ? "0" + day : String.valueOf(day));
        CallariaService.getInstance().getService().getShifts(establishment.getId(), strDate).enqueue(callback);
    }

    /**
     * Bound to both the birthday layout and its edit text.
     */
    @OnClick({R.id.user_info_til_birthday, R.id.user_info_et_birthday})
    void onBirthdayClick() {
        DatePickerFragment datePicker = new DatePickerFragment();
        // Birthdays after today cannot be picked.
        datePicker.setMaxDate(new Date());
        datePicker.setSpinnerTheme(true);
        Calendar calendar = Calendar.getInstance();
        // Without a chosen birthday, the picker opens 18 years before today.
        calendar.add(Calendar.YEAR, -18);
        Date defaultBirthday = birthday == null ? calendar.getTime() : birthday.getTime();
        datePicker.setInitialDate(defaultBirthday);
        datePicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picker's month counts from 0.
                month++;
                // The day is not zero-padded here, unlike the month: day 5 of month 3 gives
                // "5/03/" followed by the year.
                String formattedDate = day + "/" + (month < 10 ? "0" + month : String.valueOf(month)) + "/" + year;
                tilBirthday.getEditText().setText(formattedDate);

                if (birthday == null) {
                    birthday = Calendar.getInstance();
                }

                // The calendar's hour and minute are kept, so only the date part changes. A newly
                // created birthday calendar keeps the current time of day.
                birthday.set(year, month - 1, day, birthday.get(Calendar.HOUR_OF_DAY), birthday.get(Calendar.MINUTE));
            }
        });

        datePicker.show(getSupportFragmentManager(), "birthdayPicker");
    }

    /**
     * Proceeds when the user is complete, the form is valid, or an edit is under way. With an
     * incomplete user, validateUserInfo runs first even when editing, and its result then does not
     * stop the edit.
     */
    @OnClick(R.id.reservation_btn_confirm)
    void onConfirmClick() {
        if (user.isComplete() || validateUserInfo() || reservation != null) {
            showProgress();

            String name = tilName.getEditText().getText().toString();
            String phone = tilPhone.getEditText().getText().toString();

            Calendar birthday = this.birthday;
            // 0 marks a new reservation.
            long reservationId = reservation != null ? reservation.getId() : 0L;

            if (reservationId == 0L) {
                // A complete user sends no profile data.
                if (user.isComplete()) {
                    createReservationWithUser(user.getId(),
                            establishment.getId(),
                            selectedDate.getTime(),
                            people,
                            schedule.shiftId,
                            null, null, null);
                } else {
                    if (phone != null) {
                        // The mask characters are stripped, so "(12) 3456-7890" becomes
                        // "1234567890".
                        phone = phone.replaceAll("\\(", "")
                                .replaceAll("\\)", "")
                                .replaceAll(" ", "")
                                .replaceAll("-", "");
                    }

                    // birthday.getTime needs the birthday picker to have set birthday.
                    createReservationWithUser(user.getId(),
                            establishment.getId(),
                            selectedDate.getTime(),
                            people,
                            schedule.shiftId,
                            name, phone, birthday.getTime());
                }
            } else {
                // An edit sends only the date, party size and shift. The name and phone read above
                // are not sent.
                editReservation(user.getId(), reservationId, selectedDate.getTime(), people, schedule.shiftId);
            }
        }
    }

    /**
     * Binds the views, reads the starting state from the intent or the saved state, then sets up
     * both lists and their listeners. The restored date is shown last because showDateSelection
     * needs the adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);
        // Binds the view fields before any of them is used below.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.lbl_reservation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        user = User.getUser(this);

        // A fresh start reads the intent; a recreated activity reads savedInstanceState instead.
        if (savedInstanceState == null) {
            if (getIntent().hasExtra("extra_establishment")) {
                this.establishment = Parcels.unwrap(getIntent().getParcelableExtra("extra_establishment"));

                // startWithEstablishment sends these three extras only together.
                if (getIntent().hasExtra("date") &&
                        getIntent().hasExtra("shift_type") &&
                        getIntent().hasExtra("people")) {
                    this.selectedDate = Calendar.getInstance();
                    this.selectedDate.setTimeInMillis(getIntent().getLongExtra("date", 0L));
                    this.shiftType = Parcels.unwrap(getIntent().getParcelableExtra("shift_type"));
                    this.people = getIntent().getIntExtra("people", 0);

                    // The month is passed counting from 1. The load is asynchronous, and
                    // showStep(0) hides the rows until its callback shows them, if shifts arrive.
                    reloadShiftsForDate(selectedDate.get(Calendar.DATE), selectedDate.get(Calendar.MONTH) + 1, selectedDate.get(Calendar.YEAR));
                    showStep(0);
                }

                Analytics.trackReservationStarted(establishment);
            } else if (getIntent().hasExtra("extra_reservation")) {
                // Edit mode takes only the establishment and the id from the reservation. Date,
                // party size and shift start empty, so the form opens at step 0.
                reservation = Parcels.unwrap(getIntent().getParcelableExtra("extra_reservation"));

                // When the passed reservation has no establishment container, it is re-read from
                // the local database by id, and the establishment is taken from that copy.
                if (reservation.getEstablishmentContainer() != null) {
                    this.establishment = reservation.getEstablishmentContainer().toModel();
                } else {
                    reservation = Reservation.find(reservation.getId());
                    if (reservation != null && reservation.getEstablishmentContainer() != null) {
                        Establishment establishment = reservation.getEstablishmentContainer().toModel();
                        if (establishment != null) {
                            this.establishment = establishment;
                        }
                    }
                }

                Analytics.trackReservationChangeStarted();
            }
        } else {
            // onSaveInstanceState writes the date, shift type and party size keys every time, so
            // they appear together with the establishment.
            if (savedInstanceState.containsKey("key_establishment")) {
                this.establishment = Parcels.unwrap(savedInstanceState.getParcelable("key_establishment"));

                if (savedInstanceState.containsKey("key_date") &&
                        savedInstanceState.containsKey("key_shift_type") &&
                        savedInstanceState.containsKey("key_people")) {
                    this.selectedDate = Calendar.getInstance();
                    this.selectedDate.setTimeInMillis(savedInstanceState.getLong("key_date", 0L));
                    this.shiftType = Parcels.unwrap(savedInstanceState.getParcelable("key_shift_type"));
                    this.people = savedInstanceState.getInt("key_people");
                }
            }

            // With the establishment already restored, the reservation is replaced by its local
            // copy.
            // A new reservation saves none under the key.
            if (savedInstanceState.getParcelable("key_reservation") != null) {
                this.reservation = Parcels.unwrap(savedInstanceState.getParcelable("key_reservation"));

                if (this.establishment == null && reservation.getEstablishmentContainer() != null) {
                    this.establishment = reservation.getEstablishmentContainer().toModel();
                } else {
                    reservation = Reservation.find(reservation.getId());
                    if (reservation != null && reservation.getEstablishmentContainer() != null) {
                        Establishment establishment = reservation.getEstablishmentContainer().toModel();
                        if (establishment != null) {
                            this.establishment = establishment;
                        }
                    }
                }
            }

            // The saved list replaces the field object. The cast relies on onSaveInstanceState
            // having stored a List under this key.
            this.shifts = (List<Shift>) savedInstanceState.getSerializable("key_shift_list");
            this.birthday = (Calendar) savedInstanceState.getSerializable("key_birthday");
        }

        // The image is loaded only when the establishment has a main image.
        if (establishment != null && establishment.imageMain != null) {
            loadImage(establishment.imageMain.getUrl(), ivEstablishment);
        }

        tvEstablishment.setText(establishment.getTradingName());

        // Both adapters start empty. showDateSelection and the listeners fill them.
        shiftAdapter = new ShiftAdapter(null);
        shiftAdapter.setShiftListener(new ShiftAdapter.OnShiftSelectedListener() {
            @Override
            public void onShiftSelected(Shift s, int position) {
                // A null shift is ignored.
                if (s != null) {
                    // Showing the shift's schedules and moving to step 3 lets the user pick an
                    // hour.
                    hourAdapter.setSchedules(s.schedules);
                    shift = s;
                    showStep(3);
                    scrollTo(llHour);
                }
            }
        });

        // Both lists use a grid layout manager given the item width dimension, with spacing from
        // the item space dimension.
        rvShift.setLayoutManager(new GridAutofitLayoutManager(this, getResources().getDimensionPixelSize(R.dimen.item_shift_hour_width)));
        rvShift.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.item_shift_hour_space), true));
        rvShift.setAdapter(shiftAdapter);

        hourAdapter = new ShiftScheduleAdapter(null);
        hourAdapter.setScheduleListener(new ShiftScheduleAdapter.OnScheduleSelectedListener() {
            @Override
            public void onScheduleSelected(Shift.Schedule schedule, int position) {
                // The slot text is split at colons and its first two parts are parsed, so "20:30"
                // sets hour 20 and minute 30. A non-numeric part makes Integer.valueOf throw, and
                // selectedDate must already be set.
                String[] hour = schedule.schedule.split(":");
                selectedDate.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour[0]));
                selectedDate.set(Calendar.MINUTE, Integer.valueOf(hour[1]));

                // Kept for onConfirmClick, which sends its shiftId.
                ReservationActivity.this.schedule = schedule;

                showStep(4);
            }
        });

        rvHour.setLayoutManager(new GridAutofitLayoutManager(this, getResources().getDimensionPixelSize(R.dimen.item_shift_hour_width)));
        rvHour.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.item_shift_hour_space), true));
        rvHour.setAdapter(hourAdapter);

        // Formats the phone as it is typed. onConfirmClick strips the mask again before sending.
        tilPhone.getEditText().addTextChangedListener(new PhoneMaskWatcher(tilPhone.getEditText()));

        // A recreated form shows its restored date, party size and shift once the adapters exist;
        // without loaded shifts no date had been chosen yet.
        if (savedInstanceState != null && shifts != null && people > 0) {
            showDateSelection(selectedDate, shiftType, people);
        }

        // On a fresh start no shift has been chosen yet, so the form starts with its rows hidden.
        // On recreation where no shift of shiftType was found, this hides what showDateSelection
        // had shown.
        if (selectedDate == null || people == 0 || shift == null) {
            showStep(0);
        }
    }

    /**
     * Opens a date picker limited to the establishment's booking window. The chosen date is shown
     * and its shifts are loaded, while people, shift and schedule keep their earlier values.
     */
    @OnClick(R.id.reservation_btn_date)
    void onDateClick() {
        DatePickerFragment datePicker = new DatePickerFragment();
        // Days before today cannot be picked.
        datePicker.setMinDate(new Date());

        Calendar endDate = Calendar.getInstance();
        // Reservations may be made up to maxDaysToReservation days ahead. With 0 or less, the
        // limit is three months.
        if (establishment.getMaxDaysToReservation() > 0) {
            endDate.add(Calendar.DATE, establishment.getMaxDaysToReservation());
        } else {
            endDate.add(Calendar.MONTH, 3);
        }

        datePicker.setMaxDate(endDate.getTime());
        datePicker.setInitialDate(selectedDate == null ? null : selectedDate.getTime());
        datePicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picker's month counts from 0; from here on month counts from 1.
                month++;
                String formattedDate = (day < 10 ? "0" + day : String.valueOf(day)) + "/"
                        + (month < 10 ? "0" + month : String.valueOf(month)) + "/" + year;
                btnDate.setText(formattedDate);

                if (selectedDate == null) {
                    selectedDate = Calendar.getInstance();
                }

                // Keeps the hour and minute already in selectedDate and sets the seconds to 0.
                // loadShiftsForDate then receives the month counted from 1.
                selectedDate.set(year, month - 1, day, selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE), 0);

                loadShiftsForDate(day, month, year);
            }
        });

        datePicker.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            // The action bar's up arrow closes the form.
            case android.R.id.home:
                finish();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * Offers party sizes between the vacancy bounds. On OK it refilters the shifts and sends the
     * form back to step 2.
     */
    @OnClick(R.id.reservation_btn_people)
    void onPeopleClick() {
        // Both bounds still at their start values means no shifts have been loaded, so there is no
        // range to offer.
        if (minVacancy != Integer.MAX_VALUE && maxVacancy != Integer.MIN_VALUE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogStyle);
            builder.setTitle(R.string.lbl_number_of_people);

            View content = getLayoutInflater().inflate(R.layout.dialog_people_number_picker, null);
            builder.setView(content);

            final NumberPicker picker = content.findViewById(R.id.dialog_people_number_picker);
            // The range runs from the smallest to the largest vacancy of all loaded schedules.
            picker.setMinValue(minVacancy);
            picker.setMaxValue(maxVacancy);

            List<String> values = new ArrayList<>();
            // The current party size is preselected only when the picker has display values, using
            // its index among them.
            if (picker.getDisplayedValues() != null && picker.getDisplayedValues().length > 0) {
                Collections.addAll(values, picker.getDisplayedValues());
                picker.setValue(values.indexOf(String.valueOf(people)));
            }

            // Cancelling the dialog puts back the party size the wheel had changed.
            final int peopleBefore = people;
            // people follows the wheel as it turns, which is why both cancel paths restore it.
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                    people = newVal;
                }
            });

            builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK reads the final wheel value. The change listener may already have put the
                    // same value into people.
                    people = picker.getValue();
                    btnPeople.setText(String.valueOf(people));

                    // Filters every loaded schedule again for the new party size.
                    filteredShifts = filterShiftsByPeople(shifts, people);
                    shiftAdapter.setShifts(filteredShifts);
                    // The hour list is emptied and step 2 makes the user choose a shift again for
                    // the new size.
                    hourAdapter.setSchedules(null);

                    showStep(2);
                }
            });

            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    people = peopleBefore;
                    dialog.dismiss();
                }
            });
            // A back press or a touch outside the dialog also restores the earlier size.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    people = peopleBefore;
                }
            });

            builder.create().show();
        } else {
            // The same alert as for a day without shifts.
            showAlert(R.string.title_alert_attention, R.string.msg_no_reservation_for_date);
        }
    }

    /**
     * Saves the form state that onCreate reads back on recreation. Every key is written each time,
     * whether or not its field is set.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key_reservation", Parcels.wrap(reservation));
        outState.putParcelable("key_establishment", Parcels.wrap(establishment));
        // The cast requires the list to be Serializable. The initial ArrayList is, and so is a
        // list restored from this key.
        outState.putSerializable("key_shift_list", (Serializable) shifts);
        outState.putParcelable("key_shift_type", Parcels.wrap(shiftType));
        // 0 stands for no date chosen.
        outState.putLong("key_date", selectedDate == null ? 0L : selectedDate.getTimeInMillis());
        outState.putInt("key_people", people);
        outState.putSerializable("key_birthday", birthday);
    }
}

/*
 * Walks the booking form step by step through its views and dialogs: a date, then the party size,
 * then a shift and an hour, then the user-info fields when they are shown, then confirm.
 * bookingScreen fetches an establishment from the service and opens the form through its static
 * starter. The tests check what the server, the local database, the alarms and the confirmation
 * screen hold afterwards. They also check that the form survives its saved state going through a
 * parcel, that confirming offline leaves no progress dialog up, and that a date without shifts
 * raises the alert.
 */
package br.com.callaria.ui.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import br.com.callaria.R;
import br.com.callaria.TestSupport;
import br.com.callaria.model.Establishment;
import br.com.callaria.model.Reservation;
import br.com.callaria.model.User;
import br.com.callaria.network.CallariaService;
import br.com.callaria.ui.MainActivity;
import br.com.callaria.ui.ReservationActivity;
import br.com.callaria.ui.ReservationConfirmationActivity;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Booking a table from an establishment, and the confirmation screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ReservationBookingTest extends TestSupport {

    /**
     * The establishment is fetched from the service first, so the form gets the object the server
     * returns. open receives a lambda that calls the static starter with the host it is given,
     * passing the null and the two zeros as they stand.
     */
    private ReservationActivity bookingScreen(long establishmentId) throws Exception {
        final Establishment establishment = fetch(CallariaService.getInstance().getService().getEstablishment(establishmentId));
        return open(ReservationActivity.class, from -> ReservationActivity.startWithEstablishment(from, establishment, null, 0, 0));
    }

    @Test
    public void bookingATableForAnIncompleteProfileCreatesSavesAndConfirmsIt() throws Exception {
        // A freshly registered account has no name, phone or birthday, which is why the user-info
        // section appears later and each of its fields fails.
        User registered = fetch(CallariaService.getInstance().register("nova@example.com", "segredo1"));
        User.saveUserSession(app, registered);
        final ReservationActivity activity = bookingScreen(1);
        assertEquals("Cantina Bella Napoli", text(activity, R.id.reservation_tv_establishment));
        // The people step stays hidden until a date is picked and its shifts arrive.
        assertEquals(View.GONE, activity.findViewById(R.id.reservation_ll_people).getVisibility());

        // Date: tomorrow, whose shifts come from the server; then people, within the day's vacancies.
        pickDate(activity, R.id.reservation_btn_date, "datePicker", daysFromToday(1));
        await("people step", () -> activity.findViewById(R.id.reservation_ll_people).getVisibility() == View.VISIBLE);
        click(activity, R.id.reservation_btn_people);
        AlertDialog people = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = (NumberPicker) people.findViewById(R.id.dialog_people_number_picker);
        // The picker runs from 1 to 10. With dinner taking 2 to 10 people, choosing 9 leaves only
        // that shift.
        assertEquals(1, picker.getMinValue());
        assertEquals(10, picker.getMaxValue());
        picker.setValue(9);
        people.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's callback, so the shift list is rebuilt for nine people before
        // it is counted.
        shadowOf(Looper.getMainLooper()).idle();

        // Nine people: only dinner (2 to 10) is left; its hours follow.
        RecyclerView shifts = (RecyclerView) activity.findViewById(R.id.reservation_rv_turn);
        assertEquals(1, shifts.getAdapter().getItemCount());
        tap(activity, R.id.reservation_rv_turn, "Jantar");
        tap(activity, R.id.reservation_rv_hour, "20:30");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reservation_rl_user_info).getVisibility());

        // The profile lacks name, phone and birthday: each field shows its error.
        click(activity, R.id.reservation_btn_confirm);
        TextInputLayout name = (TextInputLayout) activity.findViewById(R.id.user_info_til_name);
        TextInputLayout phone = (TextInputLayout) activity.findViewById(R.id.user_info_til_phone);
        TextInputLayout birthday = (TextInputLayout) activity.findViewById(R.id.user_info_til_birthday);
        String invalid = app.getString(R.string.error_generic_invalid_field);
        // Each error is turned into a string with "" +, so a missing error shows up as a failed
        // comparison against "null" instead of throwing.
        assertEquals(invalid, "" + name.getError());
        assertEquals(invalid, "" + phone.getError());
        assertEquals(invalid, "" + birthday.getError());

        name.getEditText().setText("Nova Cliente");
        // The digits are appended one at a time, as typing does, so the phone mask formats as it
        // goes: 11987654321 becomes (11) 98765-4321.
        for (char digit : "11987654321".toCharArray()) phone.getEditText().append(String.valueOf(digit));
        assertEquals("(11) 98765-4321", phone.getEditText().getText().toString());
        Calendar born = Calendar.getInstance();
        born.set(1990, Calendar.MAY, 5);
        pickDate(activity, R.id.user_info_et_birthday, "birthdayPicker", born);
        // The birthday field pads the month but not the day, so 5 May 1990 reads 5/05/1990.
        assertEquals("5/05/1990", birthday.getEditText().getText().toString());
        click(activity, R.id.reservation_btn_confirm);

        // Confirming sends the booking, and the form finishes once it has started the confirmation
        // screen, whose intent next returns.
        await("confirmation opened", activity::isFinishing);
        Intent confirmation = next(activity);
        assertEquals(ReservationConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());

        // The server holds it, the device keeps it with its establishment, the profile is completed and reminders are set.
        List<Reservation> stored = Reservation.findAll();
        // Exactly one stored reservation, so get(0) is the one just booked.
        assertEquals(1, stored.size());
        Reservation reservation = stored.get(0);
        // The server record is read by the stored id, which ties the device row to the server's
        // copy. That copy holds the nine people chosen.
        assertEquals(9, server.reservation(reservation.getId()).get("QuantidadePessoaInt").getAsInt());
        assertEquals("Cantina Bella Napoli", reservation.loadEstablishmentContainer().getTradingName());
        // The phone is stored as plain digits, without the mask shown in the field.
        assertEquals("11987654321", User.getUser(app).getPhone());
        assertFalse(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());

        // The confirmation screen: code, people, date and the check-in window; back home; share.
        ReservationConfirmationActivity done = Robolectric.buildActivity(ReservationConfirmationActivity.class, confirmation).setup().get();
        assertTrue(text(done, R.id.reservation_confirmation_tv_success).contains(reservation.getCode()));
        Calendar day = daysFromToday(1);
        // The expected date is rebuilt from tomorrow with the day and month zero-padded, unlike
        // the birthday; day 7 of the third month becomes 07/03.
        String date = String.format("%02d/%02d/%d às 20:30", day.get(Calendar.DATE), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR));
        assertEquals("Sua mesa em Cantina Bella Napoli para 9 pessoas está reservada para " + date + ".",
                text(done, R.id.reservation_confirmation_tv_message));
        // For a 20:30 table, the check-in window shown runs from 20:00 to 20:45, that is, 30
        // minutes before to 15 minutes after.
        assertTrue(text(done, R.id.reservation_confirmation_tv_checkin_message).contains("entre 20:00 e 20:45"));
        click(done, R.id.reservation_confirmation_btn_back);
        // nextScreen gives the class name of the activity the back button started.
        assertEquals(MainActivity.class.getName(), nextScreen(done));
        shadowOf(done).clickMenuItem(R.id.menu_item_share);
        // Sharing goes out as a chooser, so the text is read from the target intent held in its
        // EXTRA_INTENT.
        Intent shared = next(done).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Nova Cliente reservou uma mesa para 9 pessoa(s) em Cantina Bella Napoli, em " + date + ", pelo Callaria.",
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theFormKeepsItsDayPartyShiftsAndBirthdayWhenTheSystemRecreatesIt() throws Exception {
        // This time the form is started from a plain host activity and built through an
        // ActivityController, so the same start intent can later rebuild it with saved state.
        User.saveUserSession(app, fetch(CallariaService.getInstance().register("nova@example.com", "segredo1")));
        final Establishment establishment = fetch(CallariaService.getInstance().getService().getEstablishment(1));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReservationActivity.startWithEstablishment(host, establishment, null, 0, 0);
        Intent start = next(host);
        ActivityController<ReservationActivity> form = Robolectric.buildActivity(ReservationActivity.class, start).setup();
        pickDate(form.get(), R.id.reservation_btn_date, "datePicker", daysFromToday(1));
        await("people step", () -> form.get().findViewById(R.id.reservation_ll_people).getVisibility() == View.VISIBLE);
        choosePeople(form.get(), R.id.reservation_btn_people, 9);
        Calendar born = Calendar.getInstance();
        born.set(1990, Calendar.MAY, 5);
        pickDate(form.get(), R.id.user_info_et_birthday, "birthdayPicker", born);

        // The saved state goes through a parcel, as it does when the system keeps it.
        Bundle saved = new Bundle();
        // saveInstanceState runs the activity's own state saving into the bundle.
        form.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        // Writing the bundle to a parcel and reading it back forces every saved value through
        // parceling, as when the system keeps it. The position is rewound to 0 so the read starts
        // at the beginning.
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        // setup(restored) hands the bundle to the new activity. The rebuilt form must then show 9
        // people and one shift without any new input.
        final ReservationActivity again = Robolectric.buildActivity(ReservationActivity.class, start).setup(restored).get();
        assertEquals("9", text(again, R.id.reservation_btn_people));
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.reservation_rv_turn)).getAdapter().getItemCount());

        // The form starts over from the day; the birthday picked before is kept.
        pickDate(again, R.id.reservation_btn_date, "datePicker", daysFromToday(1));
        await("people step again", () -> again.findViewById(R.id.reservation_ll_people).getVisibility() == View.VISIBLE);
        choosePeople(again, R.id.reservation_btn_people, 9);
        tap(again, R.id.reservation_rv_turn, "Jantar");
        tap(again, R.id.reservation_rv_hour, "20:30");
        // Name and phone are typed again, but the birthday is not. Confirming can only succeed if
        // the restored birthday held.
        type(again, R.id.user_info_til_name, "Nova Cliente");
        type(again, R.id.user_info_til_phone, "11987654321");
        click(again, R.id.reservation_btn_confirm);
        // Finishing shows that the booking went through with the restored values.
        await("booked", again::isFinishing);
    }

    @Test
    public void confirmingOfflineAsksForAConnectionAndLeavesNoProgressUp() throws Exception {
        signIn();
        final ReservationActivity activity = bookingScreen(1);
        pickDate(activity, R.id.reservation_btn_date, "datePicker", daysFromToday(1));
        await("people step", () -> activity.findViewById(R.id.reservation_ll_people).getVisibility() == View.VISIBLE);
        // A party of one leaves lunch open, and its 13:00 slot is picked.
        choosePeople(activity, R.id.reservation_btn_people, 1);
        tap(activity, R.id.reservation_rv_turn, "Almoço");
        tap(activity, R.id.reservation_rv_hour, "13:00");

        // The network is dropped only after the form is filled, so only the confirm step runs
        // offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(activity, R.id.reservation_btn_confirm);
        // The connection dialog is found by its tag, which shows it was shown.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("connectionDialog"));
        DialogFragment progress = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_progress_dialog");
        // A progress dialog that is absent, was never created, or is no longer showing all count
        // as passing; the only failure is a spinner still up.
        assertTrue("progress still up", progress == null || progress.getDialog() == null || !progress.getDialog().isShowing());
        // The server holds no reservation under this id, so nothing was sent.
        assertNull(server.reservation(5));
    }

    @Test
    public void aDateWithoutShiftsShowsTheNoReservationAlert() throws Exception {
        signIn();
        final ReservationActivity activity = bookingScreen(7);
        // The loop starts from tomorrow and steps forward one day at a time, so the date is the
        // first Monday from tomorrow on, at most seven days ahead. Tomorrow itself counts if it is
        // a Monday.
        Calendar monday = daysFromToday(1);
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) monday.add(Calendar.DATE, 1);
        pickDate(activity, R.id.reservation_btn_date, "datePicker", monday);
        // The alert arrives some time after the date is picked, so its message is awaited before
        // it is compared.
        await("alert", () -> dialogMessage(activity, "alertDialog") != null);
        assertEquals("Não há reservas disponíveis para esta data.", dialogMessage(activity, "alertDialog"));
    }
}

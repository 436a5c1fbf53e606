package br.com.callaria.ui.reservation;

import static br.com.callaria.ui.reservation.ReservationTestSupport.await;
import static br.com.callaria.ui.reservation.ReservationTestSupport.choosePeople;
import static br.com.callaria.ui.reservation.ReservationTestSupport.daysFromToday;
import static br.com.callaria.ui.reservation.ReservationTestSupport.pickDate;
import static br.com.callaria.ui.reservation.ReservationTestSupport.tap;
import static br.com.callaria.ui.reservation.ReservationTestSupport.click;
import static br.com.callaria.ui.reservation.ReservationTestSupport.dialogMessage;
import static br.com.callaria.ui.reservation.ReservationTestSupport.nextStarted;
import static br.com.callaria.ui.reservation.ReservationTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import br.com.callaria.R;
import br.com.callaria.model.Reservation;
import br.com.callaria.model.User;
import br.com.callaria.ui.EstablishmentDetailActivity;
import br.com.callaria.ui.MapsActivity;
import br.com.callaria.ui.ReservationActivity;
import br.com.callaria.ui.ReservationDetailActivity;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import apiserver.ApiServer;

/** One reservation: its detail, call, map and share; changing it; cancelling it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ReservationDetailTest {

    private ApiServer server;
    private Application app;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = ReservationTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        user = ReservationTestSupport.signInSeeded(app, server);
        ReservationTestSupport.storeReservations(user);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationServices.setLastLocation(null);
    }

    @After
    public void tearDown() {
        // Runs what the last tap left queued, e.g. ButterKnife letting clicks through again.
        shadowOf(Looper.getMainLooper()).idle();
        LocationServices.setLastLocation(null);
        server.stop();
    }

    /** The detail as the list opens it. */
    private ActivityController<ReservationDetailActivity> detail(long id) {
        android.app.Activity host = ReservationTestSupport.host();
        ReservationDetailActivity.openEdited(host, Reservation.find(id));
        ActivityController<ReservationDetailActivity> controller =
                Robolectric.buildActivity(ReservationDetailActivity.class, nextStarted(host)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private List<Long> alarmTimes() {
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            times.add(alarm.triggerAtTime);
        }
        return times;
    }

    @Test
    public void theDetailShowsTheReservationAndOpensCallShareAndMap() throws Exception {
        // The device is 1.1 km south of Cantina Bella Napoli (-23.5614, -46.6475).
        Location here = new Location("gps");
        here.setLatitude(-23.5714);
        here.setLongitude(-46.6475);
        LocationServices.setLastLocation(here);
        Reservation reservation = Reservation.find(1);
        ReservationDetailActivity activity = detail(1).get();

        assertEquals("Reserva K7P2QX", activity.getSupportActionBar().getTitle().toString());
        assertEquals(reservation.getStatusName(), text(activity, R.id.reservation_detail_tv_status));
        assertEquals("Cantina Bella Napoli", text(activity, R.id.reservation_detail_tv_establishment));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(reservation.getBeginDate()), text(activity, R.id.reservation_detail_tv_date));
        assertEquals("20:30", text(activity, R.id.reservation_detail_tv_hour));
        assertEquals("2", text(activity, R.id.reservation_detail_tv_people));
        String address = text(activity, R.id.reservation_detail_tv_address);
        assertTrue(address, address.matches("1[.,]1\\dkm - Rua Treze de Maio, 412 - Bela Vista, São Paulo"));
        // Three days ahead: check-in is not open yet and says when it opens.
        Button checkin = (Button) activity.findViewById(R.id.reservation_detail_btn_checkin);
        assertEquals("Check-in ainda não liberado", checkin.getText().toString());
        assertFalse(checkin.isEnabled());
        assertEquals("O check-in fica liberado das 20:00 às 20:45.", text(activity, R.id.reservation_detail_tv_checkin_deadline));

        click(activity, R.id.reservation_detail_ll_establishment);
        Intent establishment = nextStarted(activity);
        assertEquals(EstablishmentDetailActivity.class.getName(), establishment.getComponent().getClassName());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(activity, R.id.reservation_detail_ll_contact_phone);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirmationDialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = nextStarted(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1132851234", call.getDataString());

        shadowOf(activity).clickMenuItem(R.id.menu_item_share);
        Intent shared = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Usuário Teste reservou uma mesa para 2 pessoa(s) em Cantina Bella Napoli"));

        MapFragment map = (MapFragment) activity.getFragmentManager().findFragmentById(R.id.establishment_detail_map);
        map.getView().performClick();
        Intent full = nextStarted(activity);
        assertEquals(MapsActivity.class.getName(), full.getComponent().getClassName());
    }

    @Test
    public void changingAReservationShowsTheNewValuesAndMovesTheReminders() throws Exception {
        ActivityController<ReservationDetailActivity> controller = detail(1);
        ReservationDetailActivity activity = controller.get();
        click(activity, R.id.reservation_detail_btn_edit);
        final ReservationActivity edit = Robolectric.buildActivity(ReservationActivity.class, nextStarted(activity)).setup().get();

        Calendar day = daysFromToday(5);
        pickDate(edit, R.id.reservation_btn_date, "datePicker", day);
        await("people step", () -> edit.findViewById(R.id.reservation_ll_people).getVisibility() == View.VISIBLE);
        choosePeople(edit, R.id.reservation_btn_people, 4);
        tap(edit, R.id.reservation_rv_turn, "Jantar");
        tap(edit, R.id.reservation_rv_hour, "21:30");
        assertEquals(View.GONE, edit.findViewById(R.id.reservation_rl_user_info).getVisibility());
        click(edit, R.id.reservation_btn_confirm);
        await("edited", edit::isFinishing);

        assertEquals(4, server.reservation(1).get("QuantidadePessoaInt").getAsInt());
        // The detail already open is brought to the front with the edited reservation.
        Intent back = nextStarted(edit);
        controller.pause().newIntent(back).resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(day.getTime()), text(activity, R.id.reservation_detail_tv_date));
        assertEquals("21:30", text(activity, R.id.reservation_detail_tv_hour));
        assertEquals("4", text(activity, R.id.reservation_detail_tv_people));
        // The reminder 24 h before now follows the new date.
        Calendar newBegin = (Calendar) day.clone();
        newBegin.set(Calendar.HOUR_OF_DAY, 21);
        newBegin.set(Calendar.MINUTE, 30);
        newBegin.set(Calendar.SECOND, 0);
        newBegin.set(Calendar.MILLISECOND, 0);
        long dayBefore = newBegin.getTimeInMillis() - 24 * 3600 * 1000L;
        assertTrue(alarmTimes().toString(), alarmTimes().contains(dayBefore));
    }

    @Test
    public void cancellingAReservationMarksItCancelledAndDropsItsReminders() throws Exception {
        Reservation.find(1).scheduleNotifications(app, user.getId());
        assertFalse(alarmTimes().isEmpty());
        final int[] changes = new int[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes[0]++;
            }
        }, new IntentFilter("fragment.myreservations.reservation_change"));
        final ReservationDetailActivity activity = detail(1).get();

        click(activity, R.id.reservation_detail_btn_cancel);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Deseja mesmo cancelar esta reserva?", dialogMessage(activity, "confirmationDialog"));
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirmationDialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        await("cancelled", () -> Reservation.find(1).getStatus() == 2);
        assertEquals(2, server.reservation(1).get("StatusInt").getAsInt());
        assertEquals(Reservation.find(1).getStatusName(), text(activity, R.id.reservation_detail_tv_status));
        assertEquals(View.GONE, activity.findViewById(R.id.reservation_detail_ll_buttons).getVisibility());
        assertEquals(1, changes[0]);
        assertTrue(alarmTimes().toString(), alarmTimes().isEmpty());
    }
}

/*
 * Exercises one stored reservation from its detail screen outward. That covers its fields and its
 * establishment, call, share and map links; editing it through the booking form and returning with
 * the new values; cancelling it; checking in by reading a QR code from a picture file given to the
 * camera; and rating it. Before each test the user signs in, reservations are stored and location
 * permissions are granted; after each test the camera image property is cleared. detail opens the
 * screen the way the list does, alarmTimes reads the scheduled alarms, and cameraSees and
 * cameraSurface feed and start the camera.
 */
package br.com.callaria.ui.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.callaria.CallariaApplication;
import br.com.callaria.R;
import br.com.callaria.TestSupport;
import br.com.callaria.model.Reservation;
import br.com.callaria.model.User;
import br.com.callaria.ui.EstablishmentDetailActivity;
import br.com.callaria.ui.MainActivity;
import br.com.callaria.ui.MapsActivity;
import br.com.callaria.ui.QRCodeReaderActivity;
import br.com.callaria.ui.RatingActivity;
import br.com.callaria.ui.ReservationActivity;
import br.com.callaria.ui.ReservationDetailActivity;
import br.com.callaria.ui.fragment.CheckinConfirmDialogFragment;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.vision.CameraSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** One reservation: its detail, call, map and share; changing it; cancelling it; checking in by QR code; rating it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ReservationDetailTest extends TestSupport {

    /**
     * Each test gets a fresh folder for its generated QR images, and JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The signed-in user, whose id is needed to schedule reminders.
     */
    private User user;

    @Before
    public void signInWithReservations() throws Exception {
        user = signIn();
        // storeReservations fills the local database for this user. The tests below use ids 1 and
        // 2.
        storeReservations(user);
        // Location permission is granted up front, so the detail can work out the distance without
        // a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void noCameraImage() {
        // Clearing the property keeps one test's picture from reaching the next test's camera.
        System.clearProperty(CameraSource.IMAGE_PROPERTY);
    }

    /** The detail as the list opens it. */
    private static ActivityController<ReservationDetailActivity> detail(long id) {
        // A plain activity stands in for the list and only captures the intent that openEdited
        // starts. That intent then builds the detail, and idling lets its loading finish.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReservationDetailActivity.openEdited(host, Reservation.find(id));
        ActivityController<ReservationDetailActivity> controller = Robolectric.buildActivity(ReservationDetailActivity.class, next(host)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Collects the trigger time of every alarm the shadow alarm manager holds, in its order. The
     * list is empty when none are set.
     */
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
        LocationServices.setLastLocation(location(-23.5714, -46.6475));
        Reservation reservation = Reservation.find(1);
        ReservationDetailActivity activity = detail(1).get();

        assertEquals("Reserva K7P2QX", activity.getSupportActionBar().getTitle().toString());
        assertEquals(reservation.getStatusName(), text(activity, R.id.reservation_detail_tv_status));
        assertEquals("Cantina Bella Napoli", text(activity, R.id.reservation_detail_tv_establishment));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(reservation.getBeginDate()), text(activity, R.id.reservation_detail_tv_date));
        assertEquals("20:30", text(activity, R.id.reservation_detail_tv_hour));
        assertEquals("2", text(activity, R.id.reservation_detail_tv_people));
        String address = text(activity, R.id.reservation_detail_tv_address);
        // The pattern accepts a dot or a comma and any second decimal, so the check holds whatever
        // the locale or rounding. 0.01 degree of latitude is about 1.11 km, which shows as 1,11 or
        // 1.11.
        assertTrue(address, address.matches("1[.,]1\\dkm - Rua Treze de Maio, 412 - Bela Vista, São Paulo"));
        // Three days ahead: check-in is not open yet and says when it opens.
        Button checkin = (Button) activity.findViewById(R.id.reservation_detail_btn_checkin);
        assertEquals("Check-in ainda não liberado", checkin.getText().toString());
        // The button stays disabled until the check-in window opens.
        assertFalse(checkin.isEnabled());
        // A 20:30 start gives a window from 20:00 to 20:45, the same span as on the confirmation
        // screen.
        assertEquals("O check-in fica liberado das 20:00 às 20:45.", text(activity, R.id.reservation_detail_tv_checkin_deadline));

        click(activity, R.id.reservation_detail_ll_establishment);
        Intent establishment = next(activity);
        assertEquals(EstablishmentDetailActivity.class.getName(), establishment.getComponent().getClassName());

        // CALL_PHONE is granted only here, so the call can go out as ACTION_CALL once the
        // confirmation dialog is accepted.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(activity, R.id.reservation_detail_ll_contact_phone);
        // The call intent is started only after the dialog tagged confirmationDialog is confirmed.
        confirm(activity, "confirmationDialog");
        Intent call = next(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1132851234", call.getDataString());

        shadowOf(activity).clickMenuItem(R.id.menu_item_share);
        Intent shared = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Usuário Teste reservou uma mesa para 2 pessoa(s) em Cantina Bella Napoli"));

        // The map is a framework fragment, so it is looked up in the framework fragment manager,
        // not the support one.
        MapFragment map = (MapFragment) activity.getFragmentManager().findFragmentById(R.id.establishment_detail_map);
        // Clicking the map's view opens the full map screen.
        map.getView().performClick();
        Intent full = next(activity);
        assertEquals(MapsActivity.class.getName(), full.getComponent().getClassName());
    }

    @Test
    public void changingAReservationShowsTheNewValuesAndMovesTheReminders() throws Exception {
        ActivityController<ReservationDetailActivity> controller = detail(1);
        ReservationDetailActivity activity = controller.get();
        click(activity, R.id.reservation_detail_btn_edit);
        // started gives the ReservationActivity that the edit button launched from the detail.
        final ReservationActivity edit = started(ReservationActivity.class, activity);

        Calendar day = daysFromToday(5);
        pickDate(edit, R.id.reservation_btn_date, "datePicker", day);
        await("people step", () -> edit.findViewById(R.id.reservation_ll_people).getVisibility() == View.VISIBLE);
        choosePeople(edit, R.id.reservation_btn_people, 4);
        tap(edit, R.id.reservation_rv_turn, "Jantar");
        tap(edit, R.id.reservation_rv_hour, "21:30");
        // The user-info section stays hidden while editing, so confirming needs no profile fields.
        assertEquals(View.GONE, edit.findViewById(R.id.reservation_rl_user_info).getVisibility());
        click(edit, R.id.reservation_btn_confirm);
        await("edited", edit::isFinishing);

        // The server record already holds four people before the detail is updated.
        assertEquals(4, server.reservation(1).get("QuantidadePessoaInt").getAsInt());
        // The detail already open is brought to the front with the edited reservation.
        Intent back = next(edit);
        // The detail's own controller is paused, given the edit's outgoing intent as a new intent
        // and resumed, which is how an activity brought to the front receives it.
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
        // One day is 86,400,000 ms, so a 21:30 table five days ahead expects a trigger at 21:30
        // four days ahead. Seconds and milliseconds are zeroed so the value can match exactly.
        long dayBefore = newBegin.getTimeInMillis() - 24 * 3600 * 1000L;
        // The alarm list goes into the failure message, so a failure shows what was scheduled
        // instead.
        assertTrue(alarmTimes().toString(), alarmTimes().contains(dayBefore));
    }

    @Test
    public void cancellingAReservationMarksItCancelledAndDropsItsReminders() throws Exception {
        // Reminders are scheduled directly first, so the test can watch them being dropped.
        Reservation.find(1).scheduleNotifications(app, user.getId());
        assertFalse(alarmTimes().isEmpty());
        // A one-element array lets the anonymous receiver count broadcasts, since a plain local
        // variable cannot be changed from inside it.
        final int[] changes = new int[1];
        // Listens on the local broadcast manager for the reservation-change action, and counts
        // each one it gets.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes[0]++;
            }
        }, new IntentFilter("fragment.myreservations.reservation_change"));
        final ReservationDetailActivity activity = detail(1).get();

        click(activity, R.id.reservation_detail_btn_cancel);
        assertEquals("Deseja mesmo cancelar esta reserva?", dialogMessage(activity, "confirmationDialog"));
        confirm(activity, "confirmationDialog");

        // await polls the local row until its status is 2, the value that the server check below
        // and the test's name tie to cancelled.
        await("cancelled", () -> Reservation.find(1).getStatus() == 2);
        assertEquals(2, server.reservation(1).get("StatusInt").getAsInt());
        assertEquals(Reservation.find(1).getStatusName(), text(activity, R.id.reservation_detail_tv_status));
        // Once the reservation is cancelled, its button row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.reservation_detail_ll_buttons).getVisibility());
        // Exactly one broadcast was sent; a second would tell listeners about the same
        // cancellation twice.
        assertEquals(1, changes[0]);
        // Every alarm is gone, which covers this reservation's reminders because they were the
        // only ones scheduled.
        assertTrue(alarmTimes().toString(), alarmTimes().isEmpty());
    }

    @Test
    public void aReservationKeptNowhereWithoutItsEstablishmentStillShows() throws Exception {
        // Gson builds a reservation straight from JSON, with no establishment and no local row
        // behind it.
        Reservation unknown = CallariaApplication.getGson().fromJson("{\"IdReserva\": 99, \"CodigoReservaStr\": \"Q1W2E3\","
                + " \"StatusInt\": 1, \"InicioDate\": \"2030-01-10T20:00:00\"}", Reservation.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReservationDetailActivity.open(host, unknown, false);
        ReservationDetailActivity activity = Robolectric.buildActivity(ReservationDetailActivity.class, next(host)).setup().get();
        // The title is still built from the code alone.
        assertEquals("Reserva Q1W2E3", activity.getSupportActionBar().getTitle().toString());
    }

    /** What the camera sees: a QR code holding the text. */
    private void cameraSees(String qrText) throws Exception {
        // Encodes the text as a 240 by 240 matrix, then paints each pixel black or white into an
        // RGB image.
        BitMatrix matrix = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        // The PNG is written to the temporary folder, and its path is set in the system property
        // the camera source takes its pictures from.
        File file = folder.newFile();
        ImageIO.write(image, "png", file);
        System.setProperty(CameraSource.IMAGE_PROPERTY, file.getPath());
    }

    /** The reader's camera preview appears (the camera starts) or goes away (it stops). */
    private static void cameraSurface(QRCodeReaderActivity reader, boolean created) {
        // Calls every callback registered on the fake surface holder, as the system does when the
        // preview surface appears or goes away.
        SurfaceView camera = (SurfaceView) reader.findViewById(R.id.code_reader_camera_view);
        for (SurfaceHolder.Callback callback : shadowOf(camera).getFakeSurfaceHolder().getCallbacks()) {
            if (created) callback.surfaceCreated(camera.getHolder());
            else callback.surfaceDestroyed(camera.getHolder());
        }
    }

    @Test
    public void checkingInReadsTheEstablishmentsCodeAndRefusesAnotherPlacesCode() throws Exception {
        // Reservation 1 starts in ten minutes: check-in is open.
        Reservation soon = Reservation.find(1);
        // The start is moved to ten minutes from now and saved, so the detail reads it from the
        // database. That falls inside a window that opens 30 minutes before the start.
        soon.setBeginDate(new Date(System.currentTimeMillis() + 10 * 60 * 1000L));
        soon.save();
        ReservationDetailActivity detail = detail(1).get();
        assertEquals("Fazer check-in", text(detail, R.id.reservation_detail_btn_checkin));
        // Camera permission is granted before the click, so the reader opens without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(detail, R.id.reservation_detail_btn_checkin);
        Intent scan = next(detail);
        assertEquals(QRCodeReaderActivity.class.getName(), scan.getComponent().getClassName());

        // The first picture carries another establishment's code, which must be refused.
        cameraSees("https://callaria.example/checkin?qrCodeStr=QR-SUSHI-KAITO-21C9");
        ActivityController<QRCodeReaderActivity> controller = Robolectric.buildActivity(QRCodeReaderActivity.class, scan).setup();
        final QRCodeReaderActivity reader = controller.get();
        // Creating the surface starts the camera, which begins reading the picture.
        cameraSurface(reader, true);
        await("refused", () -> "Este QR Code não é do estabelecimento da reserva.".equals(ShadowToast.getTextOfLatestToast()));
        // The server status is still 0, so the refused code recorded nothing.
        assertEquals(0, server.reservation(1).get("StatusInt").getAsInt());

        // The next frames show the right code: the server confirms it and the dialog names the place.
        cameraSees("https://callaria.example/checkin?qrCodeStr=QR-BELLA-NAPOLI-7F3A");
        // The same reader keeps scanning, so swapping the picture is enough for later frames to
        // carry the right code.
        await("confirmed", () -> reader.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog") != null);
        DialogFragment dialog = (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
        assertEquals("Check-in feito em Cantina Bella Napoli!", ((TextView) dialog.getDialog().findViewById(R.id.dialog_checkin_tv_message)).getText().toString());
        // The server and the local row both hold status 1 after the accepted code.
        assertEquals(1, server.reservation(1).get("StatusInt").getAsInt());
        assertEquals(1, Reservation.find(1).getStatus());
        dialog.getDialog().findViewById(R.id.dialog_checkin_btn_ok).performClick();
        // Pressing OK on the dialog finishes the reader.
        assertTrue(reader.isFinishing());
        // Destroying the surface last stops the camera before the test ends.
        cameraSurface(reader, false);
    }

    @Test
    public void aCodeScannedAfterSigningOutShowsAnAlertAndNoProgress() throws Exception {
        // With the session cleared, the scanned code has no signed-in user to check in with.
        User.saveUserSession(app, null);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        cameraSees("https://callaria.example/checkin?qrCodeStr=QR-BELLA-NAPOLI-7F3A");
        // The reader is opened directly, with only the reservation id as an extra.
        Intent scan = new Intent(app, QRCodeReaderActivity.class).putExtra("reservation_id", 1L);
        final QRCodeReaderActivity reader = Robolectric.buildActivity(QRCodeReaderActivity.class, scan).setup().get();
        cameraSurface(reader, true);
        await("alert", () -> dialogMessage(reader, "alertDialog") != null);
        // No progress dialog is left behind the alert.
        assertNull(reader.getSupportFragmentManager().findFragmentByTag("tag_progress_dialog"));
        cameraSurface(reader, false);
    }

    @Test
    public void theCheckInDialogRecreatedWithItsScreenClosesOnOk() {
        Intent scan = new Intent(app, QRCodeReaderActivity.class).putExtra("reservation_id", 1L);
        ActivityController<QRCodeReaderActivity> reader = Robolectric.buildActivity(QRCodeReaderActivity.class, scan).setup();
        // The dialog is shown by hand, under the tag the reader uses, with only the
        // establishment's name.
        CheckinConfirmDialogFragment.newInstance("Cantina Bella Napoli").show(reader.get().getSupportFragmentManager(), "ConfirmationDialog");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate rebuilds the activity, and the fragment manager restores the dialog into it. OK
        // is then pressed on the restored copy.
        QRCodeReaderActivity again = reader.recreate().get();
        DialogFragment dialog = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
        dialog.getDialog().findViewById(R.id.dialog_checkin_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the dialog is gone from the new activity's fragment manager.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog"));
    }

    @Test
    public void ratingAFinishedReservationChecksPeopleAndCommentAndSendsIt() throws Exception {
        // Reservation 2 is the finished one, so its check-in button reads Avaliar and opens the
        // rating screen.
        ReservationDetailActivity detail = detail(2).get();
        assertEquals("Avaliar", text(detail, R.id.reservation_detail_btn_checkin));
        click(detail, R.id.reservation_detail_btn_checkin);
        final RatingActivity rating = started(RatingActivity.class, detail);
        assertEquals("Sushi Kaito", text(rating, R.id.rating_tv_establishment));

        // Sending with no people count stops at the first check and shows its toast.
        click(rating, R.id.rating_btn_send);
        assertEquals("Informe quantas pessoas estavam presentes.", ShadowToast.getTextOfLatestToast());

        choosePeople(rating, R.id.rating_btn_people, 3);
        ((RatingBar) rating.findViewById(R.id.rating_rtb_attendance)).setRating(5);
        ((RatingBar) rating.findViewById(R.id.rating_rtb_environment)).setRating(4);
        ((RatingBar) rating.findViewById(R.id.rating_rtb_food)).setRating(5);
        ((RatingBar) rating.findViewById(R.id.rating_rtb_cost_benefit)).setRating(3);
        TextInputLayout comment = (TextInputLayout) rating.findViewById(R.id.rating_til_observation);
        // A comment of exactly 255 characters is refused, so the limit lies below 255.
        char[] tooLong = new char[255];
        Arrays.fill(tooLong, 'a');
        comment.getEditText().setText(new String(tooLong));
        click(rating, R.id.rating_btn_send);
        assertEquals("O comentário deve ter menos de 255 caracteres.", ShadowToast.getTextOfLatestToast());

        comment.getEditText().setText("Peixe fresco e ótimo atendimento.");
        click(rating, R.id.rating_btn_send);
        // With a valid comment the rating is sent, and the screen finishes and then opens the main
        // screen.
        await("sent", rating::isFinishing);
        assertEquals("Obrigado por avaliar Sushi Kaito!", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextScreen(rating));
        assertNotNull(Reservation.find(2).loadRatingContainer());
        // The stored rating keeps the 3 people chosen.
        assertEquals(3, Reservation.find(2).loadRatingContainer().getPeopleNumber());

        // Once rated, the reservation shows its rating read-only.
        RatingActivity again = open(RatingActivity.class, from -> RatingActivity.start(from, 2));
        assertEquals("3", text(again, R.id.rating_btn_people));
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.rating_rtb_environment)).getRating(), 0f);
        assertFalse(again.findViewById(R.id.rating_rtb_food).isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.rating_btn_send).getVisibility());
    }
}

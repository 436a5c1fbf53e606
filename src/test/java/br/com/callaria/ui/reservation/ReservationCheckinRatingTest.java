package br.com.callaria.ui.reservation;

import static br.com.callaria.ui.reservation.ReservationTestSupport.await;
import static br.com.callaria.ui.reservation.ReservationTestSupport.click;
import static br.com.callaria.ui.reservation.ReservationTestSupport.nextStarted;
import static br.com.callaria.ui.reservation.ReservationTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.callaria.R;
import br.com.callaria.model.Reservation;
import br.com.callaria.model.User;
import br.com.callaria.ui.MainActivity;
import br.com.callaria.ui.QRCodeReaderActivity;
import br.com.callaria.ui.RatingActivity;
import br.com.callaria.ui.ReservationDetailActivity;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.vision.CameraSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Checking in by the establishment's QR code, and rating a finished reservation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ReservationCheckinRatingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ReservationTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        User user = ReservationTestSupport.signInSeeded(app, server);
        ReservationTestSupport.storeReservations(user);
        LocationServices.setLastLocation(null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Runs what the last tap left queued, e.g. ButterKnife letting clicks through again.
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty(CameraSource.IMAGE_PROPERTY);
        server.stop();
    }

    private ReservationDetailActivity detail(long id) {
        ReservationDetailActivity detail = ReservationTestSupport.open(ReservationDetailActivity.class, from -> ReservationDetailActivity.openEdited(from, Reservation.find(id)));
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    /** What the camera sees: a QR code holding the text. */
    private void cameraSees(String qrText) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        File file = folder.newFile();
        ImageIO.write(image, "png", file);
        System.setProperty(CameraSource.IMAGE_PROPERTY, file.getPath());
    }

    @Test
    public void checkingInReadsTheEstablishmentsCodeAndRefusesAnotherPlacesCode() throws Exception {
        // Reservation 1 starts in ten minutes: check-in is open.
        Reservation soon = Reservation.find(1);
        soon.setBeginDate(new Date(System.currentTimeMillis() + 10 * 60 * 1000L));
        soon.save();
        ReservationDetailActivity detail = detail(1);
        assertEquals("Fazer check-in", text(detail, R.id.reservation_detail_btn_checkin));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(detail, R.id.reservation_detail_btn_checkin);
        Intent scan = nextStarted(detail);
        assertEquals(QRCodeReaderActivity.class.getName(), scan.getComponent().getClassName());

        cameraSees("https://callaria.example/checkin?qrCodeStr=QR-SUSHI-KAITO-21C9");
        ActivityController<QRCodeReaderActivity> controller = Robolectric.buildActivity(QRCodeReaderActivity.class, scan).setup();
        final QRCodeReaderActivity reader = controller.get();
        SurfaceView camera = (SurfaceView) reader.findViewById(R.id.code_reader_camera_view);
        SurfaceHolder holder = camera.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(camera).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        await("refused", () -> "Este QR Code não é do estabelecimento da reserva.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.reservation(1).get("StatusInt").getAsInt());

        // The next frames show the right code: the server confirms it and the dialog names the place.
        cameraSees("https://callaria.example/checkin?qrCodeStr=QR-BELLA-NAPOLI-7F3A");
        await("confirmed", () -> reader.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog") != null);
        DialogFragment dialog = (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
        assertEquals("Check-in feito em Cantina Bella Napoli!", ((TextView) dialog.getDialog().findViewById(R.id.dialog_checkin_tv_message)).getText().toString());
        assertEquals(1, server.reservation(1).get("StatusInt").getAsInt());
        assertEquals(1, Reservation.find(1).getStatus());
        dialog.getDialog().findViewById(R.id.dialog_checkin_btn_ok).performClick();
        assertTrue(reader.isFinishing());
        for (SurfaceHolder.Callback callback : shadowOf(camera).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
    }

    @Test
    public void ratingAFinishedReservationChecksPeopleAndCommentAndSendsIt() throws Exception {
        ReservationDetailActivity detail = detail(2);
        assertEquals("Avaliar", text(detail, R.id.reservation_detail_btn_checkin));
        click(detail, R.id.reservation_detail_btn_checkin);
        final RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, nextStarted(detail)).setup().get();
        assertEquals("Sushi Kaito", text(rating, R.id.rating_tv_establishment));

        click(rating, R.id.rating_btn_send);
        assertEquals("Informe quantas pessoas estavam presentes.", ShadowToast.getTextOfLatestToast());

        ReservationTestSupport.choosePeople(rating, R.id.rating_btn_people, 3);
        ((RatingBar) rating.findViewById(R.id.rating_rtb_attendance)).setRating(5);
        ((RatingBar) rating.findViewById(R.id.rating_rtb_environment)).setRating(4);
        ((RatingBar) rating.findViewById(R.id.rating_rtb_food)).setRating(5);
        ((RatingBar) rating.findViewById(R.id.rating_rtb_cost_benefit)).setRating(3);
        TextInputLayout comment = (TextInputLayout) rating.findViewById(R.id.rating_til_observation);
        char[] tooLong = new char[255];
        Arrays.fill(tooLong, 'a');
        comment.getEditText().setText(new String(tooLong));
        click(rating, R.id.rating_btn_send);
        assertEquals("O comentário deve ter menos de 255 caracteres.", ShadowToast.getTextOfLatestToast());

        comment.getEditText().setText("Peixe fresco e ótimo atendimento.");
        click(rating, R.id.rating_btn_send);
        await("sent", rating::isFinishing);
        assertEquals("Obrigado por avaliar Sushi Kaito!", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextStarted(rating).getComponent().getClassName());
        assertNotNull(Reservation.find(2).loadRatingContainer());
        assertEquals(3, Reservation.find(2).loadRatingContainer().getPeopleNumber());

        // Once rated, the reservation shows its rating read-only.
        RatingActivity again = ReservationTestSupport.open(RatingActivity.class, from -> RatingActivity.start(from, 2));
        assertEquals("3", text(again, R.id.rating_btn_people));
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.rating_rtb_environment)).getRating(), 0f);
        assertFalse(again.findViewById(R.id.rating_rtb_food).isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.rating_btn_send).getVisibility());
    }
}

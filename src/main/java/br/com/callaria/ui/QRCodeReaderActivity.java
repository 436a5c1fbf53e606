/*
 * Scans QR codes with the back camera and then either checks a reservation in through the API or
 * returns the scanned text to the caller. onCreate builds a barcode detector whose processor
 * inspects each batch of detections, plus a camera source that feeds it and starts and stops with
 * the preview surface. A layout listener keeps the overlay's rectangle over the aim image.
 * reservationId picks the mode: a nonzero id leads to checkIn with the text after the "qrCodeStr="
 * marker, and zero sets a result and finishes. The processing flag, shared by the detector
 * callback and checkIn, blocks a second check-in request while one is pending.
 */
package br.com.callaria.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import br.com.callaria.R;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.network.CallariaService;
import br.com.callaria.network.ResponseCallback;
import br.com.callaria.util.Analytics;
import br.com.callaria.model.Establishment;
import br.com.callaria.model.Reservation;
import br.com.callaria.model.User;
import br.com.callaria.ui.fragment.CheckinConfirmDialogFragment;
import br.com.callaria.ui.view.RectangleOverlayView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

import retrofit2.Call;

public class QRCodeReaderActivity extends BaseActivity {

    @BindView(R.id.code_reader_camera_overlay)
    RectangleOverlayView overlay;

    @BindView(R.id.code_reader_camera_view)
    SurfaceView cameraView;

    @BindView(R.id.code_reader_camera_aim)
    ImageView ivAim;

    /**
     * Zero means no reservation was passed, which switches scanning into result-returning mode;
     * the id is saved in onSaveInstanceState.
     */
    long reservationId;

    String code;

    CameraSource cameraSource;

    /**
     * Set when a check-in starts and cleared only on error, so detections are ignored while a
     * request is pending and after a success, when the screen is about to close.
     */
    boolean processing;

    /**
     * The id travels in the "reservation_id" extra that onCreate reads when there is no saved
     * state.
     */
    public static void start(Activity from, long reservationId) {
        Intent i = new Intent(from, QRCodeReaderActivity.class);
        i.putExtra("reservation_id", reservationId);
        from.startActivity(i);
    }

    /**
     * Does nothing while another check-in is running. On success the locally stored reservation is
     * moved to waiting-for-checkout and saved before the confirmation dialog appears. On error a
     * message is shown and processing is cleared, so the next detected code retries.
     */
    private void checkIn(String qrCode) {
        if (!processing) {
            processing = true;
            showProgress();
            ResponseCallback<Reservation> responseCallback = new ResponseCallback<Reservation>() {
                @Override
                public void onSuccess(Call<ApiResponse<Reservation>> call, Reservation model) {
                    Reservation reservation = Reservation.find(reservationId);
                    reservation.setStatus(Reservation.STATUS_WAITING_CHECKOUT);
                    reservation.save();
                    Analytics.trackCheckin(model);
                    hideProgress();
                    showConfirmation();
                }

                @Override
                public void onError(Call<ApiResponse<Reservation>> call, Throwable t, String errorMessage) {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        showToast(errorMessage, true);
                    } else {
                        showToastResource(R.string.error_generic);
                    }
                    hideProgress();
                    processing = false;
                }
            };
            // The request needs both the user and the reservation's establishment; if either is
            // missing, an alert is shown instead of making the call.
            Reservation reservation = Reservation.find(reservationId);
            Establishment establishment = reservation.loadEstablishmentContainer();
            User user = User.getUser(this);
            if (user != null && establishment != null)
                CallariaService.getInstance().confirmReservation(user.getId(), reservationId, establishment.getId(), qrCode).enqueue(responseCallback);
            else {
                hideProgress();
                showAlert(R.string.title_sorry, R.string.error_generic);
            }
        }
    }

    /**
     * Reads the reservation again from local storage to get its establishment's trading name. Back
     * presses and outside taps cannot cancel the dialog, and both its OK button and its dismissal
     * close this screen.
     */
    private void showConfirmation() {
        Reservation reservation = Reservation.find(reservationId);
        if (reservation != null) {
            CheckinConfirmDialogFragment dialog = CheckinConfirmDialogFragment.newInstance(reservation.loadEstablishmentContainer().getTradingName());
            dialog.setOkListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setDismissCallback(new CheckinConfirmDialogFragment.DismissCallback() {
                @Override
                public void onDismissed(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    finish();
                }
            });
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "ConfirmationDialog");
        }
    }

    @OnClick(R.id.code_reader_btn_cancel)
    void onCancelClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_reader);
        ButterKnife.bind(this);

        // Runs on every layout pass, so the overlay's bounds follow the aim image whenever it
        // moves or resizes; the rectangle uses the aim's coordinates within its parent.
        ivAim.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect boundsCropArea = new Rect(ivAim.getLeft(), ivAim.getTop(), ivAim.getRight(), ivAim.getBottom());
                overlay.setBounds(boundsCropArea);
            }
        });

        final BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.QR_CODE).build();
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // Returns early while a check-in is in flight, so the same code seen in later
                // frames does not start duplicate requests.
                if (processing)
                    return;

                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() != 0) {
                    // Use the first barcode carrying the "qrCodeStr=" marker
                    String qrCode = "";
                    // Codes without the marker are skipped; if none has it, qrCode stays empty and
                    // the batch is ignored.
                    for (int x = 0; x < barcodes.size(); x++) {
                        Barcode barcode = barcodes.get(barcodes.keyAt(x));
                        if (barcode.rawValue.contains("qrCodeStr=")) {
                            qrCode = barcode.rawValue;
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(qrCode)) {
                        if (reservationId != 0) {
                            // For a raw value "id=7&qrCodeStr=A1B2" the marker sits at index 5, so
                            // start is 15 and code becomes "A1B2"; everything before the first
                            // marker is dropped.
                            int start = qrCode.indexOf("qrCodeStr=") + "qrCodeStr=".length();
                            int end = qrCode.length();
                            code = qrCode.substring(start,end);
                            checkIn(code);
                        } else {
                            Intent data = new Intent();
                            // Returns the display value of the item at index 0 of the batch under
                            // the "qr_code" extra.
                            data.putExtra("qr_code", barcodes.valueAt(0).displayValue);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                }
            }
        });

        cameraSource = new CameraSource.Builder(this, barcodeDetector).setFacing(CameraSource.CAMERA_FACING_BACK).setAutoFocusEnabled(true).build();
        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    // The camera starts only if permission is already granted when the surface
                    // appears; nothing here asks for it, and without it no frames reach the
                    // detector.
                    if (ActivityCompat.checkSelfPermission(QRCodeReaderActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraSource.start(cameraView.getHolder());
                    }
                } catch (IOException e) {
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) { }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Releases the camera whenever the surface goes away, such as when the screen is
                // left; surfaceCreated starts it again when the surface returns.
                cameraSource.stop();
            }
        });

        // A recreated screen takes its reservation, and therefore its mode, from the saved state
        // instead of the launching intent.
        if (savedInstanceState != null) {
            reservationId = savedInstanceState.getLong("key_reservation_id");
        } else {
            reservationId = getIntent().getLongExtra("reservation_id", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("key_reservation_id", reservationId);
    }
}

/*
 * Wires the QR reader screen's overlay, camera surface and aim image into the activity and routes
 * taps on the cancel button to onCancelClick. The unbinder keeps the button so it can detach the
 * click listener, then nulls every bound field.
 */
package br.com.callaria.ui;

import android.view.View;

import br.com.callaria.R;

import butterknife.Unbinder;

public class QRCodeReaderActivity$$ViewBinder<T extends br.com.callaria.ui.QRCodeReaderActivity> implements butterknife.internal.ViewBinder<T> {

    @Override
    public butterknife.Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
        ViewUnbinder<T> unbinder = createUnbinder(target);

        target.overlay = finder.castView(finder.findRequiredView(source, R.id.code_reader_camera_overlay, "field 'overlay'"), R.id.code_reader_camera_overlay, "field 'overlay'");
        target.cameraView = finder.castView(finder.findRequiredView(source, R.id.code_reader_camera_view, "field 'cameraView'"), R.id.code_reader_camera_view, "field 'cameraView'");
        target.ivAim = finder.castView(finder.findRequiredView(source, R.id.code_reader_camera_aim, "field 'ivAim'"), R.id.code_reader_camera_aim, "field 'ivAim'");
        // The button goes on the unbinder rather than the activity because no activity field holds
        // it, and unbind still needs it to remove the listener.
        unbinder.cancelButton = finder.findRequiredView(source, R.id.code_reader_btn_cancel, "method 'onCancelClick'");
        // The debouncing listener drops taps that arrive right after one already handled, so a
        // double tap calls onCancelClick only once.
        unbinder.cancelButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onCancelClick();
            }
        });

        return unbinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }

    protected static class ViewUnbinder<T extends QRCodeReaderActivity> implements butterknife.Unbinder {
        private T target;

        View cancelButton;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
          // Unbinding a second time throws instead of returning quietly.
          if (target == null) throw new IllegalStateException("Bindings already cleared.");
          cancelButton.setOnClickListener(null);
          cancelButton = null;
          target.overlay = null;
          target.cameraView = null;
          target.ivAim = null;
          target = null;
        }
    }
}

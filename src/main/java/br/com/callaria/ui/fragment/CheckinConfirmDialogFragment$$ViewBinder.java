/*
 * Wires a CheckinConfirmDialogFragment to its layout. bind finds the message text view and the OK
 * button in the source view, stores the text view on the fragment and sends debounced OK clicks to
 * onOkClick. The returned unbinder holds the button so that unbind can remove its listener and
 * clear the fragment's field.
 */
package br.com.callaria.ui.fragment;

import android.view.View;

import br.com.callaria.R;

import butterknife.Unbinder;

public class CheckinConfirmDialogFragment$$ViewBinder<T extends CheckinConfirmDialogFragment>
        implements butterknife.internal.ViewBinder<T> {

    @Override
    public Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
        CheckinConfirmUnbinder<T> unbinder = createUnbinder(target);
        target.tvMessage = finder.castView(
                (View) finder.findRequiredView(source, R.id.dialog_checkin_tv_message, "field 'tvMessage'"),
                R.id.dialog_checkin_tv_message, "field 'tvMessage'");
        View view;
        // The method name in the description labels the error raised when the button is missing
        // from the layout.
        view = (View) finder.findRequiredView(source, R.id.dialog_checkin_btn_ok, "method 'onOkClick'");
        unbinder.okButton = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onOkClick(view);
            }
        });
        return unbinder;
    }

    protected CheckinConfirmUnbinder<T> createUnbinder(T target) {
        return new CheckinConfirmUnbinder<T>(target);
    }

    protected static class CheckinConfirmUnbinder<T extends CheckinConfirmDialogFragment>
            implements Unbinder {
        private T target;
        View okButton;

        protected CheckinConfirmUnbinder(T target) {
            this.target = target;
        }

        /* Releases the views bound to the target. */
        @Override
        public void unbind() {
            // Repeated calls return here, because target is set to null at the end of the first
            // call.
            if (target == null) {
                return;
            }
            okButton.setOnClickListener(null);
            okButton = null;
            target.tvMessage = null;
            target = null;
        }
    }
}

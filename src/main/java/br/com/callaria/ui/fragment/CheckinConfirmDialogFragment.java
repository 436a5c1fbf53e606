package br.com.callaria.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import br.com.callaria.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Dialog displayed after a successful checkin.
 */
public class CheckinConfirmDialogFragment extends DialogFragment implements DialogInterface {

    /**
     * UI.
     */
    @BindView(R.id.dialog_checkin_tv_message)
    TextView tvMessage;

    /**
     * Listen for OK button callbacks.
     */
    DialogInterface.OnClickListener okListener;

    /**
     * Listen for dismiss callbacks.
     */
    DismissCallback dismissCallback;

    /* the name of the establishment attached to the dialog. */
    String establishmentName;

    /**
     * Returns a new instance of the CheckinConfirmDialogFragment.
     *
     * @param establishmentName - the name of the establishment the user checked in.
     * @return - a new instance of the CheckinConfirmDialogFragment dialog.
     */
    public static CheckinConfirmDialogFragment newInstance(String establishmentName) {
        // The name goes into the arguments rather than a field, so it is still there if the
        // framework recreates the fragment.
        CheckinConfirmDialogFragment frag = new CheckinConfirmDialogFragment();

        Bundle args = new Bundle();
        args.putString("establishment_name", establishmentName);
        frag.setArguments(args);

        return frag;
    }

    /**
     * Sets a listener for callbacks coming from this dialog.
     *
     * @param listener - the listener to receive the callbacks.
     */
    public void setOkListener(DialogInterface.OnClickListener listener) {
        this.okListener = listener;
    }

    /**
     * Sets a listener for dismiss events coming from this dialog.
     *
     * @param dismissCallback the listener for the dismiss events.
     */
    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void cancel() {
        // Cancelling through the DialogInterface is routed to the fragment's own onCancel.
        onCancel(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the content view is inflated and attached.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_checkin, container, false);
        ButterKnife.bind(this, rootView);

        // The field is refreshed from the arguments on every view creation.
        this.establishmentName = getArguments().getString("establishment_name");

        // A null or empty name falls back to the message without the establishment.
        if (!TextUtils.isEmpty(establishmentName)) {
            tvMessage.setText(String.format(getString(R.string.lbl_checkin_establishment_success), establishmentName));
        } else {
            tvMessage.setText(getString(R.string.lbl_checkin_success));
        }

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment's own dismiss handling runs first; the optional callback is notified
        // afterwards with the same dialog.
        super.onDismiss(dialog);

        if (dismissCallback != null)
            dismissCallback.onDismissed(dialog);
    }

    @OnClick(R.id.dialog_checkin_btn_ok)
    void onOkClick(View view) {
        // The dialog passes itself as the DialogInterface, with the neutral button code. A dialog
        // recreated by the system has lost its listener and is only dismissed.
        if (okListener != null)
            okListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
        else
            dismiss();
    }

    /**
     * Callback catching the dismiss events.
     */
    public interface DismissCallback {
        void onDismissed(DialogInterface dialog);
    }
}

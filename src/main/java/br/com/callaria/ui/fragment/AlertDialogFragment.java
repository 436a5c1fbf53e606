/*
 * Builds a themed alert dialog with two buttons from a title and message stored in the fragment's
 * arguments. Callers create it with newInstance, can then set button labels and listeners through
 * the setters, and finally show it. onCreateDialog reads both the arguments and the setter fields
 * when the dialog is built. A button with no listener just dismisses the dialog, and a label of
 * zero falls back to the stock OK or Cancel string.
 */
package br.com.callaria.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import br.com.callaria.R;

public class AlertDialogFragment extends DialogFragment {
    /**
     * Listeners and label resource ids are kept in plain fields, not in the arguments bundle. A
     * label of zero means the default text is used.
     */
    OnClickListener positiveListener;
    OnClickListener negativeListener;
    int positiveButtonText;
    int negativeButtonText;

    /**
     * The ids go into the arguments bundle so that onCreateDialog can read them back. The message
     * id is stored under "extra_message_int", the key onCreateDialog uses when no string message
     * is present.
     */
    public static AlertDialogFragment newInstance(int titleId, int messageId) {

        AlertDialogFragment fragment = new AlertDialogFragment();

        Bundle args = new Bundle();
        args.putInt("extra_title", titleId);
        args.putInt("extra_message_int", messageId);
        fragment.setArguments(args);

        return fragment;
    }

    public void setPositiveButton(int textId, OnClickListener listener) {
        positiveButtonText = textId;
        positiveListener = listener;
    }

    /**
     * Changes only the handler. The label stays as set before, or stays the default if none was
     * set.
     */
    public void setPositiveListener(OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNegativeButton(int textId, OnClickListener listener) {
        negativeButtonText = textId;
        negativeListener = listener;
    }

    public void setNegativeListener(OnClickListener listener) {
        negativeListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int titleId = getArguments().getInt("extra_title");

        int iconId = 0;
        if (getArguments().containsKey("extra_icon")) {
            iconId = getArguments().getInt("extra_icon");
        }

        int messageId = 0;
        String message = "";
        // A string message under "extra_message_string" takes precedence over the resource id.
        // When that string is present, messageId stays 0.
        if (getArguments().containsKey("extra_message_string")) {
            message = getArguments().getString("extra_message_string");
        } else {
            messageId = getArguments().getInt("extra_message_int");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogStyle)
                .setIcon(iconId)
                .setTitle(titleId)
                .setPositiveButton((positiveButtonText == 0) ? R.string.btn_ok : positiveButtonText, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If a listener is set, the click goes to it with the same dialog and
                        // button index. Otherwise the dialog is dismissed directly.
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, which);
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton((negativeButtonText == 0) ? R.string.btn_cancel : negativeButtonText, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, which);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });

        // A null or empty string message means the resource id is used. For example, after only
        // newInstance(t, m), message stays "" and setMessage(m) runs.
        if (TextUtils.isEmpty(message)) {
            builder.setMessage(messageId);
        } else {
            builder.setMessage(message);
        }

        return builder.create();
    }
}

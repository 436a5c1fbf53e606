/*
 * Builds a simple alert dialog with an optional icon, a title and a message. The message is either
 * a string resource or a text. All of it travels through the fragment arguments, so it survives
 * recreation. The four factories differ only in which argument keys they fill. onCreateDialog
 * reads back whichever keys are present and adds an OK button.
 */
package br.com.callaria.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import br.com.callaria.R;

public class MessageDialog extends DialogFragment {

    /**
     * Title and message resource only; with no extra_icon key stored, onCreateDialog keeps iconRes
     * at 0.
     */
    public static MessageDialog newInstance(int titleRes, int messageRes) {
        MessageDialog dialog = new MessageDialog();

        Bundle args = new Bundle();
        args.putInt("extra_title", titleRes);
        args.putInt("extra_message_int", messageRes);
        dialog.setArguments(args);

        return dialog;
    }

    public static MessageDialog newInstance(int iconRes, int titleRes, int messageRes) {
        MessageDialog dialog = new MessageDialog();

        Bundle args = new Bundle();
        args.putInt("extra_icon", iconRes);
        args.putInt("extra_title", titleRes);
        args.putInt("extra_message_int", messageRes);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * The text overloads store extra_message_string and never extra_message_int; onCreateDialog
     * checks for the string key first whenever it is present, even if the stored text is null.
     */
    public static MessageDialog newInstance(int iconRes, int titleRes, String message) {
        MessageDialog dialog = new MessageDialog();

        Bundle args = new Bundle();
        args.putInt("extra_icon", iconRes);
        args.putInt("extra_title", titleRes);
        args.putString("extra_message_string", message);
        dialog.setArguments(args);

        return dialog;
    }

    public static MessageDialog newInstance(int titleRes, String message) {
        MessageDialog dialog = new MessageDialog();

        Bundle args = new Bundle();
        args.putInt("extra_title", titleRes);
        args.putString("extra_message_string", message);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every factory puts extra_title, so this reads the value the caller supplied.
        int titleRes = getArguments().getInt("extra_title");
        String message = "";
        int messageRes;
        // Stays 0 when no icon key was stored, and is passed to setIcon as is.
        int iconRes = 0;

        if (getArguments().containsKey("extra_icon")) {
            iconRes = getArguments().getInt("extra_icon");
        }

        if (getArguments().containsKey("extra_message_string")) {
            message = getArguments().getString("extra_message_string");
            messageRes = 0;
        } else {
            messageRes = getArguments().getInt("extra_message_int");
        }


        // The builder is themed with R.style.DialogStyle; the OK listener only dismisses, so the
        // caller gets no result from the tap.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogStyle)
                .setIcon(iconRes)
                .setTitle(titleRes)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // A null or empty text message counts as absent and messageRes is passed instead. For the
        // text overloads, messageRes is 0, and the generic error is shown.
        if (TextUtils.isEmpty(message)) {
            builder.setMessage(messageRes != 0 ? messageRes : R.string.error_generic);
        } else {
            builder.setMessage(message);
        }

        return builder.create();
    }
}

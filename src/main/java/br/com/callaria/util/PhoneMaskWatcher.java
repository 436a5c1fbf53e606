/*
 * Picks one of two phone masks before formatting: text longer than 14 characters, punctuation
 * included, switches to the mask with five digits before the hyphen.
 */
package br.com.callaria.util;

import android.widget.EditText;

public class PhoneMaskWatcher extends MaskedTextWatcher {

    public PhoneMaskWatcher(EditText editText) {

        super(editText, "(##) ####-####");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.length() > "(##) ####-####".length()) {

            mask = "(##) #####-####";
        } else {

            mask = "(##) ####-####";
        }

        super.onTextChanged(s, start, before, count);
    }
}

/*
 * Reformats an EditText as digits are typed, pouring them into a mask where each '#' takes the
 * next digit. Setting the text re-enters onTextChanged; the updating flag makes that nested call
 * only record its digits as previousDigits.
 */
package br.com.callaria.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaskedTextWatcher implements TextWatcher {

    protected String mask;

    protected String previousDigits = "";

    protected boolean updating;

    private final EditText editText;

    public MaskedTextWatcher(EditText editText, String mask) {

        this.editText = editText;
        this.mask = mask;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String digits = s.toString().replaceAll("[^\\d]", "");
        StringBuilder formatted = new StringBuilder();

        int index = 0;
        if (!updating) {
            for (char c : mask.toCharArray()) {
                // While the digit count grows, '#' takes a digit and literals are copied, so
                // "11987" with "(##) ####-####" gives "(11) 987". Otherwise every mask position
                // takes a digit, which leaves bare digits.
                if (c == '#'
                        ||
                        digits.length() <= previousDigits.length()) {
                    try {
                        formatted.append(digits.charAt(index));
                        index++;
                    } catch (Exception e) {
                        // Running out of digits ends the formatted text at this mask position.
                        break;
                    }
                } else {
                    formatted.append(c);
                }
            }

            updating = true;
            editText.setText(formatted.toString());
            editText.setSelection(formatted.length());
        } else {

            previousDigits = digits;
            updating = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}

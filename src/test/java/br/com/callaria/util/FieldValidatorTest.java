package br.com.callaria.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.ContextThemeWrapper;

import br.com.callaria.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The form rules the login, sign-up, suggestion and booking jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FieldValidatorTest {

    private static TextInputLayout field(String text) {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        TextInputLayout layout = new TextInputLayout(context);
        TextInputEditText editText = new TextInputEditText(context);
        layout.addView(editText);
        editText.setText(text);
        return layout;
    }

    @Test
    public void fieldRules() {
        assertTrue(FieldValidator.isEmpty(field("   ")));
        assertFalse(FieldValidator.isFieldEmpty(field("a")));

        assertTrue(FieldValidator.isValidEmail("ana@example.com"));
        assertFalse(FieldValidator.isValidEmail("ana@"));
        assertTrue(FieldValidator.isValidPassword("123456"));
        assertFalse(FieldValidator.isValidPassword("12345"));

        // the phone mask's two forms
        assertTrue(FieldValidator.isValidPhone(field("(11) 98765-4321")));
        assertTrue(FieldValidator.isValidPhone(field("(11) 3456-7890")));
        assertFalse(FieldValidator.isValidPhone(field("(11) 9876-543")));
        assertFalse(FieldValidator.isValidPhone(field("11 9876 abcd")));

        // the "d/MM/yyyy" text the booking form's date picker writes
        assertTrue(FieldValidator.isValidBirthday(field("5/03/1990")));
        assertFalse(FieldValidator.isValidBirthday(field("31/02/1990")));
        assertFalse(FieldValidator.isValidBirthday(field("")));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(FieldValidator.isValidBirthday(field(new SimpleDateFormat("d/MM/yyyy", Locale.US).format(tomorrow.getTime()))));
    }
}

package br.com.callaria.util;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneMaskWatcherTest {

    private static EditText field(String digits) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(new PhoneMaskWatcher(field));
        for (char c : digits.toCharArray()) {
            field.getText().append(c);
        }
        return field;
    }

    private static String type(String digits) {
        return field(digits).getText().toString();
    }

    @Test
    public void masksMobileAndLandlineNumbersWhileTyping() {
        assertEquals("(11) 98765-4321", type("11987654321"));
        assertEquals("(11) 3456-7890", type("1134567890"));
        // A ninth digit put in front of a landline number makes it a mobile one.
        EditText field = field("1134567890");
        field.getText().insert(5, "9");
        assertEquals("(11) 93456-7890", field.getText().toString());
    }
}

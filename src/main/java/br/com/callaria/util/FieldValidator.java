/*
 * Answers yes or no about form input. The field checks read the edit text trimmed of surrounding
 * spaces, while the email and password checks take plain strings.
 */
package br.com.callaria.util;

import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks on the text of form fields. Callers set the error messages themselves.
 */
public class FieldValidator {

    public static final int MIN_PASSWORD_LENGTH = 6;

    private static String text(TextInputLayout field) {
        // Trimming makes a field of only spaces count as empty.
        return field.getEditText().getText().toString().trim();
    }

    public static boolean isEmpty(TextInputLayout field) {
        return TextUtils.isEmpty(text(field));
    }

    public static boolean isFieldEmpty(TextInputLayout field) {
        return isEmpty(field);
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValidPassword(String password) {
        // There is no trim here, so spaces count toward the six characters, and "12345 " passes.
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }

    /**
     * 10 or 11 digits, typed plain or with the "(##) ####-####" / "(##) #####-####" mask.
     */
    public static boolean isValidPhone(TextInputLayout field) {
        String phone = text(field);
        int digits = phone.replaceAll("\\D", "").length();
        // Only digits, parentheses, spaces and hyphens are allowed. "(11) 98765-4321" has 11
        // digits and passes, while a plus sign fails the pattern.
        return phone.matches("[\\d()\\s-]*") && (digits == 10 || digits == 11);
    }

    /**
     * The "d/MM/yyyy" text the date picker writes: a real date, not in the future.
     */
    public static boolean isValidBirthday(TextInputLayout field) {
        String birthday = text(field);
        if (birthday.isEmpty()) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("d/MM/yyyy", Locale.US);
        // Strict parsing rejects days that don't exist, such as "31/02/2020", instead of rolling
        // them into March.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            // The parsed date is midnight of that day, so today's date is not after now and
            // passes.
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}

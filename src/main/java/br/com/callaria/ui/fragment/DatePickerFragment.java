/*
 * Wraps the platform date picker dialog, which is set up through setters before it is shown. The
 * setters take a listener, an optional spinner theme, an initial date, and optional minimum and
 * maximum bounds. Each date is kept as epoch milliseconds, with 0 meaning "not set", and
 * onCreateDialog applies only the values that are set.
 */
package br.com.callaria.ui.fragment;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import br.com.callaria.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {
    OnDateSetListener dateSetListener;
    boolean spinnerTheme;

    /**
     * Because 0 marks "unset", a date at exactly the epoch cannot serve as a bound or an initial
     * date.
     */
    long minDate = 0;
    long maxDate = 0;
    long initialDate = 0;

    public void setOnDateSetListener(OnDateSetListener listener) {
        dateSetListener = listener;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate.getTime();
    }

    public void setSpinnerTheme(boolean isSpinnerTheme) {
        this.spinnerTheme = isSpinnerTheme;
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate.getTime();
    }

    public void setInitialDate(Date initialDate) {
        if (initialDate == null) {
            this.initialDate = 0;
        } else {
            this.initialDate = initialDate.getTime();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();

        // Without an initial date the calendar keeps the current moment, so the picker opens on
        // today.
        if (initialDate != 0) {
            c.setTime(new Date(initialDate));
        }

        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no adjustment
        // is needed.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog picker;

        // The spinner style applies only on Lollipop and later. Other cases use the constructor
        // with the default theme.
        if (spinnerTheme && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            picker = new DatePickerDialog(getActivity(), R.style.DialogSpinnerTheme, dateSetListener, year, month, day);
        } else {
            picker = new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
        }

        if (this.minDate != 0) {
            picker.getDatePicker().setMinDate(minDate);
        }

        if (this.maxDate != 0) {
            picker.getDatePicker().setMaxDate(maxDate);
        }

        return picker;
    }
}

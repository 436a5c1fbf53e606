/*
 * Lets the user pick a party size, a day within the reservation window and a meal shift, and hands
 * the choice to a registered listener. The starting choice comes from the arguments. onCreateView
 * fills the pickers with labels and sets their values. It builds dateMillis alongside the day
 * labels, so a picker position maps back to a timestamp on select. Neither button dismisses the
 * dialog here; both only notify the listener.
 */
package br.com.callaria.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import br.com.callaria.R;
import br.com.callaria.model.Reservation;
import br.com.callaria.model.Shift;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrderByDateDialog extends DialogFragment {

    @BindView(R.id.order_by_date_np_people)
    NumberPicker npPeople;

    @BindView(R.id.order_by_date_np_date)
    NumberPicker npDate;

    @BindView(R.id.order_by_date_np_shift)
    NumberPicker npShift;

    SelectionListener listener;

    /**
     * One timestamp per listed day starting from now, indexed by the date picker value minus one;
     * buildDateOptions fills it, so it is null until onCreateView runs.
     */
    Long[] dateMillis;

    public static OrderByDateDialog newInstance() {
        // Defaults to one person, today and breakfast.
        return newInstance(1, new Date(), Shift.Type.BREAKFAST);
    }

    public static OrderByDateDialog newInstance(int people, Date date, Shift.Type type) {
        OrderByDateDialog dialog = new OrderByDateDialog();

        Bundle args = new Bundle();
        args.putInt("key_people", people);
        args.putLong("key_date", date.getTime());
        args.putSerializable("key_shift", type);

        dialog.setArguments(args);

        return dialog;
    }

    private String[] buildPeopleOptions() {
        // Label i shows i + 1, matching the picker range 1 to MAX_PEOPLE, so the picker value is
        // the people count itself.
        String[] array = new String[Reservation.MAX_PEOPLE];
        for (int i = 0; i < Reservation.MAX_PEOPLE; i++) {
            array[i] = String.valueOf(i + 1) + " pessoas";
        }
        return array;
    }

    private String[] buildDateOptions() {
        String[] arrayOptions = new String[Reservation.MAX_DAYS_TO_RESERVATION];
        dateMillis = new Long[Reservation.MAX_DAYS_TO_RESERVATION];
        SimpleDateFormat formatter = new SimpleDateFormat(getString(R.string.lbl_order_date_format));
        Calendar date = Calendar.getInstance();
        for (int i = 0; i < Reservation.MAX_DAYS_TO_RESERVATION; i++) {
            // Each entry keeps the current time of day, so opening at 14:30 gives today 14:30,
            // tomorrow 14:30 and so on; matching compares only the day.
            dateMillis[i] = date.getTimeInMillis();
            arrayOptions[i] = formatter.format(date.getTime());
            date.add(Calendar.DATE, 1);
        }
        return arrayOptions;
    }

    private String[] buildShiftOptions() {
        String[] array = new String[Shift.Type.values().length];

        // Positions 0 to 3 are filled in enum order, and the picker value maps back through
        // Shift.Type.values(), so the labels must follow the declaration order.
        array[0] = getString(Shift.Type.BREAKFAST.nameRes);
        array[1] = getString(Shift.Type.LUNCH.nameRes);
        array[2] = getString(Shift.Type.DINNER.nameRes);
        array[3] = getString(Shift.Type.SUPPER.nameRes);

        return array;
    }

    // Returns the 1-based picker value for the given day, or 0 when it is outside the listed days.
    int indexOfDate(long millis) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        // Days match on year and day of year, so the time of day in either value does not matter;
        // if dateMillis[0] is today, any time today returns 1.
        for (int i = 0; i < dateMillis.length; i++) {
            cal1.setTimeInMillis(dateMillis[i]);
            cal2.setTimeInMillis(millis);
            if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)) {
                return i + 1;
            }
        }
        return 0;
    }


    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onSelected(DialogFragment dialog, int people, long date, Shift.Type shift);

        void onCancelled(DialogFragment dialog);
    }

    @OnClick(R.id.order_by_date_btn_cancel)
    void onCancelClick(View view) {
        if (listener != null) {
            listener.onCancelled(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog's content is set, so this runs
        // first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_order_by_date, container, false);
        ButterKnife.bind(this, view);

        npPeople.setMinValue(1);
        npPeople.setMaxValue(Reservation.MAX_PEOPLE);
        npPeople.setDisplayedValues(buildPeopleOptions());

        npDate.setMinValue(1);
        npDate.setMaxValue(Reservation.MAX_DAYS_TO_RESERVATION);
        // buildDateOptions also fills dateMillis, which indexOfDate and onSelectClick read, so it
        // must run before the values are set below.
        npDate.setDisplayedValues(buildDateOptions());

        npShift.setMinValue(0);
        // The shift picker is 0-based, unlike the other two, so its value indexes
        // Shift.Type.values() directly.
        npShift.setMaxValue(buildShiftOptions().length - 1);
        npShift.setDisplayedValues(buildShiftOptions());

        npPeople.setValue(getArguments().getInt("key_people"));
        npDate.setValue(indexOfDate(getArguments().getLong("key_date")));
        // The shift's id field is used as the picker position, so it has to equal that shift's
        // place in values().
        npShift.setValue((int) ((Shift.Type) getArguments().getSerializable("key_shift")).id);


        return view;

    }



    @OnClick(R.id.order_by_date_btn_select)
    void onSelectClick(View view) {
        if (listener != null) {
            // The date picker is 1-based, so value 1 maps to dateMillis[0], the first listed day.
            listener.onSelected(this, npPeople.getValue(), dateMillis[npDate.getValue() - 1], Shift.Type.values()[npShift.getValue()]);
        }
    }

}

/*
 * Shows a dialog without a title bar that lists cities, with a text field that filters the list as
 * the user types. The constructor inflates the layout, connects the field to the adapter's filter
 * and fills the list. Callers attach an item click listener to learn which city was chosen.
 */
package br.com.callaria.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.callaria.R;
import br.com.callaria.model.City;

import java.util.List;

public class CityPickerDialog extends Dialog {

    /**
     * ArrayAdapter shows and filters each City by its toString text.
     */
    ArrayAdapter<City> cityAdapter = null;
    private TextView titleView = null;
    private EditText filterView = null;
    private ListView listView;
    private TextWatcher filterWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change re-runs the adapter's filter on the full original list, so deleting
            // characters widens the results again.
            cityAdapter.getFilter().filter(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public CityPickerDialog(Context context, List<City> objects) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_city);
        setTitle(null);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.lbl_select_city);

        filterView = (EditText) findViewById(R.id.et_filter);
        filterView.addTextChangedListener(filterWatcher);

        listView = (ListView) findViewById(R.id.lv_cities);

        cityAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, objects);
        listView.setAdapter(cityAdapter);
    }

    /**
     * The positions the listener receives refer to the filtered list shown. Read the chosen item
     * through the adapter view, not from the list passed to the constructor.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    @Override
    public void onStop() {
        // The watcher is detached when the dialog stops, so text changes after that no longer
        // reach the adapter's filter.
        filterView.removeTextChangedListener(filterWatcher);
    }
}

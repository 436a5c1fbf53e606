/*
 * Screen listing the business days handed to it through start. The list travels wrapped by
 * Parceler: it comes from the intent on first creation and from the saved bundle after recreation,
 * and onSaveInstanceState writes it back under the same key. A null or empty list shows the error
 * text and leaves the recycler view without an adapter.
 */
package br.com.callaria.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import br.com.callaria.R;
import br.com.callaria.model.BusinessDay;
import br.com.callaria.ui.adapter.BusinessDayAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Activity that shows the business hours of an establishment
 */
public class BusinessDayActivity extends BaseActivity {

    /**
     * Serves as key both for the launching intent extra and for the saved-state bundle.
     */
    public static final String EXTRA_DAY_LIST = "extra_day_list";

    @BindView(R.id.business_hour_toolbar)
    Toolbar toolbar;
    @BindView(R.id.business_hour_rv_content)
    RecyclerView rvContent;
    @BindView(R.id.error_tv_message)
    TextView tvError;

    BusinessDayAdapter adapter;
    /**
     * Replaced in onCreate by whatever Parcels.unwrap yields, which the null check there guards
     * against.
     */
    List<BusinessDay> businessDays = new ArrayList<>();

    public static void start(Context context, List<BusinessDay> dayList) {
        final Intent dayIntent = new Intent(context, BusinessDayActivity.class);
        dayIntent.putExtra(EXTRA_DAY_LIST, Parcels.wrap(dayList));
        context.startActivity(dayIntent);
    }

    /**
     * messageId is read only when showing the error, so callers hiding it pass 0.
     */
    private void setErrorVisible(boolean visible, int messageId) {
        if (visible) {
            tvError.setText(getString(messageId));
            tvError.setVisibility(View.VISIBLE);
        } else {
            tvError.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_hour);
        // Must follow setContentView so the bound views exist in the inflated layout.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_business_hour);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A null bundle means a fresh launch, so the list is read from the intent; otherwise the
        // copy saved before recreation is used.
        if (savedInstanceState == null) {
            final Parcelable parcelable = getIntent().getParcelableExtra(EXTRA_DAY_LIST);
            businessDays = Parcels.unwrap(parcelable);
        } else {

            final Parcelable parcelable = savedInstanceState.getParcelable(EXTRA_DAY_LIST);
            businessDays = Parcels.unwrap(parcelable);
        }

        if (businessDays == null || businessDays.isEmpty()) { // error
            setErrorVisible(true, R.string.error_empty_business_hour);
        } else { // success
            adapter = new BusinessDayAdapter(businessDays);
            // Vertical, not reversed: days appear top to bottom in list order.
            rvContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            rvContent.setAdapter(adapter);

            setErrorVisible(false, 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the current list lets recreation skip the intent entirely.
        outState.putParcelable(EXTRA_DAY_LIST, Parcels.wrap(businessDays));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}

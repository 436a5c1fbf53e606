/*
 * Shows parent filters with their child categories, marks the children the caller had selected,
 * and hands the parent list back as the activity result. On a first launch the caller's selection
 * comes from the intent and the parents come from the local store; after recreation both come from
 * the saved bundle. When no parents are available, loadFilters fetches categories from the
 * service, replaces the local store with them and pushes the re-selected, sorted list into the
 * adapter. The filter button and the clear menu item both end in finishWithResult, while the home
 * button finishes without a result.
 */
package br.com.callaria.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import br.com.callaria.R;
import br.com.callaria.model.Filter;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.network.CallariaService;
import br.com.callaria.network.ResponseCallback;
import br.com.callaria.ui.adapter.FilterAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;

/**
 * This screen displays filters to select based on the parent category.
 */
public class FilterActivity extends BaseActivity {
    /**
     * The result is delivered to the fragment's onActivityResult with this requestCode, under the
     * same extra key that onCreate reads and finishWithResult writes.
     */
    public static void start(Fragment fragment, ArrayList<Filter> filters, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), FilterActivity.class);

        intent.putExtra("extra_categories_selected_list", Parcels.wrap(filters));

        fragment.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.filter_rv_filters)
    RecyclerView rvFilter;

    FilterAdapter adapter;

    /**
     * filters is the parent list shown by the adapter and returned as the result; selectedFilters
     * is only read to decide which received children to mark.
     */
    List<Filter> filters = new ArrayList<>();
    ArrayList<Filter> selectedFilters = new ArrayList<>();

    /**
     * Sorts the list in place by ascending getOrder, so parents with orders 3, 1, 2 come out as 1,
     * 2, 3.
     */
    private void sortFilters(List<Filter> filters) {
        Collections.sort(filters, new Comparator<Filter>() {
            @Override
            public int compare(Filter o1, Filter o2) {
                return o1.getOrder() <= o2.getOrder() ? -1 : 1;
            }
        });
    }

    /**
     * Marks a received child as selected when any child with the same id was selected in the
     * previous selection; it only sets flags to true and never clears one. Example: previous
     * children 5 (selected) and 6 (not selected), received children 5 and 7, so only 5 is marked.
     * A null selection leaves everything unchanged.
     */
    private void restoreSelection(List<Filter> received, List<Filter> selectedFilters) {
        if (selectedFilters == null) return;
        List<Long> categoriesId = new ArrayList<>();

        // Finds the id of the filters selected by user
        for (Filter selectedFilter : selectedFilters) {
            if (selectedFilter.categories != null) {
                for (Filter filter : selectedFilter.categories) {
                    if (filter.isSelected()) {
                        categoriesId.add(filter.getId());
                    }
                }
            }
        }

        // Find the filter that had been marked as selected
        for (Filter filter : received) {
            if (filter.categories != null) {
                for (Filter category : filter.categories) {
                    if (categoriesId.contains(category.getId())) {
                        category.setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Returns the whole parent list, not only the selected children, with RESULT_OK.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("extra_categories_selected_list", Parcels.wrap(filters));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * On success it empties the local Filter store, then saves each parent followed by its
     * children, each linked to its parent first. Errors are ignored, so the screen keeps the list
     * it already had.
     */
    private void loadFilters() {
        ResponseCallback<List<Filter>> filtersCallback = new ResponseCallback<List<Filter>>() {
            @Override
            public void onSuccess(Call<ApiResponse<List<Filter>>> call, List<Filter> response) {
                Filter.deleteAll();
                for (Filter filter : response) {
                    filter.save();

                    for (Filter category : filter.getChildren()) {
                        category.associateParentFilter(filter);
                        category.save();
                    }
                }
                // The parents are reread from the store instead of using the response, so the list
                // reflects the hierarchy just saved; marking happens before sorting, and both
                // happen before the adapter receives the list.
                filters = Filter.findParentFilters();
                restoreSelection(filters, selectedFilters);
                sortFilters(filters);
                adapter.replaceFilters(filters);
            }

            @Override
            public void onError(Call<ApiResponse<List<Filter>>> call, Throwable error, String errorMessage) {
            }
        };

        // Called from onCreate before the adapter exists; the success callback needs adapter, so
        // it relies on the response arriving after onCreate has finished.
        CallariaService.getInstance().getService().getCategories().enqueue(filtersCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_filter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_24dp);

        // A first launch takes the caller's selection and any cached parents. A recreation uses
        // the values saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            selectedFilters = Parcels.unwrap(getIntent().getParcelableExtra("extra_categories_selected_list"));
            filters = Filter.findParentFilters();
        } else {
            selectedFilters = Parcels.unwrap(savedInstanceState.getParcelable("key_categories_selected_list"));
            filters = Parcels.unwrap(savedInstanceState.getParcelable("key_categories_filters"));
        }

        // A null value from the bundle or an empty store triggers the network load; otherwise
        // marking and sorting are done on the local list.
        if (filters == null || filters.isEmpty()) {
            loadFilters();
        } else {
            restoreSelection(filters, selectedFilters);
            sortFilters(filters);
        }

        // Gives the adapter a non-null list even when unwrap returned null; a later load replaces
        // it through replaceFilters.
        if (filters == null) filters = new ArrayList<>();

        adapter = new FilterAdapter(this, filters);
        rvFilter.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvFilter.setLayoutManager(layoutManager);
        rvFilter.setNestedScrollingEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_filter, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @OnClick(R.id.item_filter_btn_filter)
    void onFilterClick(View view) {
        finishWithResult();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // No setResult is called on this path, so the caller receives RESULT_CANCELED.
                finish();
                break;

            case R.id.main_item_clear_filter:
                // Both adapter calls run before finishWithResult, so the result is built after the
                // adapter has cleared its selection.
                adapter.resetSelection();
                adapter.clearSelections();
                finishWithResult();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate always runs before this, so adapter is already set when the state is restored.
        adapter.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        adapter.saveState(outState);
        // These keys match the ones read in onCreate's recreation branch.
        outState.putParcelable("key_categories_selected_list", Parcels.wrap(selectedFilters));
        outState.putParcelable("key_categories_filters", Parcels.wrap(filters));
    }
}

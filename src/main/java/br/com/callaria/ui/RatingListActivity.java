/*
 * Shows an establishment's ratings in a paged list. onCreate sets up a RecyclerView with a
 * RatingAdapter and an endless-scroll listener. On a fresh start it requests page 1 for the
 * establishment id in the intent; after recreation it restores the id, the loaded ratings and the
 * current page from saved state. loadRatings sends the request, and its callback replaces the list
 * for page 1 or appends to it for later pages. Loader and error rows in the adapter are switched
 * through setLoading and showMessage.
 */
package br.com.callaria.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import br.com.callaria.R;
import br.com.callaria.model.Rating;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.network.RatingsCallback;
import br.com.callaria.network.CallariaService;
import br.com.callaria.ui.adapter.RatingAdapter;
import br.com.callaria.ui.listener.EndlessScrollListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class RatingListActivity extends BaseActivity {

    private static final String EXTRA_ESTABLISHMENT_ID = "extra_establishment_id";
    private static final String KEY_COMMENT_LIST = "key_comment_list";
    private static final String KEY_PAGE = "key_page";

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.comment_list_recycler) RecyclerView rvComments;

    /**
     * Every rating loaded so far across all pages; this is the list onSaveInstanceState stores.
     */
    ArrayList<Rating> ratings = new ArrayList<>();
    /**
     * Last page requested; it starts at 1 and grows by one each time the scroll listener asks for
     * more.
     */
    int page = 1;
    long establishmentId;
    RatingAdapter adapter;

    /**
     * firstLoad only decides whether the loader row is shown before the request. Both callers in
     * this class pass false. Without a connection an error row is shown and no request is made.
     */
    private void loadRatings(long id, boolean firstLoad, int pageToLoad) {
        if (!isConnected()) {
            showMessage(true, getString(R.string.error_internet_connection));

        } else {
            if (firstLoad) {
                setLoading(true);
            }

            RatingsCallback callback = new RatingsCallback() {
                @Override
                public void onError(Call<ApiResponse<JsonElement>> call, Throwable response, String errorMessage) {
                    // On error the adapter shows a generic error row, and a toast carries the
                    // server's message when one came back.
                    showMessage(true, getString(R.string.error_generic));
                    if (!TextUtils.isEmpty(errorMessage)) {
                        showLongToast(errorMessage);
                    }
                    else {
                        showToastResource(R.string.error_generic);
                    }
                }

                @Override
                public void onRatings(Call<ApiResponse<JsonElement>> call, int code, List<Rating> ratings) {
                    setLoading(false);

                    // Page 1 replaces the list, or shows the empty message when nothing came back.
                    // A later page with no ratings is ignored, so reaching the last page leaves
                    // the list as it is.
                    if (pageToLoad == 1) {
                        showRatings(ratings);

                    } else {
                        if (ratings != null && ratings.size() > 0) {
                            appendRatings(ratings);
                        }
                    }
                }
            };

            CallariaService.getInstance().getService().getRatings(pageToLoad, id).enqueue(callback);
        }
    }

    public static void start(Context context, long establishmentId) {
        Intent intent = new Intent(context, RatingListActivity.class);
        intent.putExtra(EXTRA_ESTABLISHMENT_ID, establishmentId);
        context.startActivity(intent);
    }

    private void showRatings(List<Rating> ratings) {
        if (!ratings.isEmpty()) {
            // The field list is cleared and refilled instead of replaced, so the field keeps the
            // same list object that was given to the adapter.
            this.ratings.clear();
            this.ratings.addAll(ratings);
            adapter.setRatings(this.ratings);

        } else {
            showMessage(true, getString(R.string.error_empty_ratings));
        }
    }

    private void setLoading(boolean loading) {
        // Any error row is cleared first, so starting or finishing a load hides an earlier error.
        adapter.setError(false, "");

        if (loading) {
            adapter.setShowLoader(true);

        } else {
            adapter.setShowLoader(false);
        }
    }

    private void showMessage(boolean hasErrorMessage, String message) {
        // The loader row is hidden whenever a message is shown.
        adapter.setShowLoader(false);

        if (hasErrorMessage) {
            adapter.setError(true, message);

        } else {
            adapter.setError(false, "");
        }
    }

    private void appendRatings(List<Rating> ratings) {
        // The new page is added both to the field, so that it is saved, and to the adapter, so
        // that it is displayed.
        this.ratings.addAll(ratings);
        adapter.addRatings(ratings);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adapter = new RatingAdapter(ratings);

        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvComments.setLayoutManager(layout);
        rvComments.setAdapter(adapter);

        EndlessScrollListener scrollListener = new EndlessScrollListener(layout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The request asks for the page after the last one asked for, which a recreated
                // screen keeps while its listener counts again from 0.
                RatingListActivity.this.page += 1;
                loadRatings(establishmentId, false, RatingListActivity.this.page);
            }
        };

        rvComments.addOnScrollListener(scrollListener);

        // After recreation the id, list and page come from saved state and the list is shown
        // again, and no request is made.
        if (savedInstanceState != null) {
            establishmentId = savedInstanceState.getLong(EXTRA_ESTABLISHMENT_ID);
            // This replaces the field with the list unwrapped from the bundle, so it is no longer
            // the list passed to the RatingAdapter constructor; setRatings below hands it to the
            // adapter.
            ratings = (ArrayList<Rating>)Parcels.unwrap(savedInstanceState.getParcelable(KEY_COMMENT_LIST));
            page = savedInstanceState.getInt(KEY_PAGE);
            adapter.setRatings(ratings);

        } else {
            establishmentId = getIntent().getLongExtra(EXTRA_ESTABLISHMENT_ID, 0);

            // page is still 1 here, so the first request is for page 1.
            loadRatings(establishmentId, false, page);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;

        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Parceler wraps the list so it can be put in the Bundle; onCreate unwraps it under the
        // same key.
        outState.putParcelable(KEY_COMMENT_LIST, Parcels.wrap(ratings));
        outState.putLong(EXTRA_ESTABLISHMENT_ID, establishmentId);
        outState.putInt(KEY_PAGE, page);
    }
}

/*
 * Lets the user search establishments by name through the action-bar SearchView and lists the
 * paged results. Submitting a query resets page to 1 and calls search, which enqueues a service
 * call; its callback replaces the list for page 1 or appends to it for later pages. As the list
 * scrolls, the EndlessScrollListener calls onLoadMore, which reuses the stored query to request
 * the next page. setLoading switches between the full-screen progress bar for a first page and the
 * adapter's loader row for later pages. An empty first page shows the empty panel, whose button
 * opens SuggestEstablishmentActivity, and tapping a result opens its detail screen.
 */
package br.com.callaria.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import br.com.callaria.R;
import br.com.callaria.model.Establishment;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.network.EstablishmentsCallback;
import br.com.callaria.network.CallariaService;
import br.com.callaria.ui.adapter.SearchEstablishmentAdapter;
import br.com.callaria.ui.listener.EndlessScrollListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SearchActivity extends BaseActivity implements SearchView.OnQueryTextListener,
    SearchEstablishmentAdapter.OnEstablishmentClickListener{

  /**
   * These fields are package-visible so that the view binder can assign and clear them. They are
   * valid only after ButterKnife.bind in onCreate.
   */
  @BindView(R.id.search_toolbar) Toolbar mToolbar;
  @BindView(R.id.search_rv_list) RecyclerView rvEstablishment;
  @BindView(R.id.search_pb_progress) ProgressBar pbProgress;
  @BindView(R.id.search_stub_no_internet) ViewStub vsNoInternet;
  @BindView(R.id.search_stub_empty) LinearLayout vsEmpty;
  @BindView(R.id.stub_empty_btn_suggest) Button btnEmpty;

  /**
   * The list is handed to the adapter when the adapter is created, and showEstablishments refills
   * it in place instead of replacing it.
   */
  List<Establishment> establishments = new ArrayList<>();
  SearchEstablishmentAdapter adapter;

  /**
   * The last submitted query, which the scroll listener reuses for later pages. It stays null
   * until the first submit.
   */
  String query;
  /**
   * Set to 1 on each submit, and set to the listener's page number on each load-more.
   */
  int page = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);
    // Must run after setContentView so the layout's views exist, and before any bound field is
    // used.
    ButterKnife.bind(this);

    setSupportActionBar(mToolbar);
    getSupportActionBar().setTitle(R.string.title_search);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    adapter = new SearchEstablishmentAdapter(establishments);
    adapter.setOnEstablishmentClickListener(this);

    final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    rvEstablishment.setLayoutManager(layoutManager);
    rvEstablishment.setAdapter(adapter);
    // The page the listener reports is stored, and the request goes to page + 1 with the current
    // query. For example, a call with 1 fetches page 2.
    EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager) {
      @Override
      public void onLoadMore(int page, int totalItemCount, RecyclerView view) {
        SearchActivity.this.page = page;
        search(query, page + 1);
      }
    };
    rvEstablishment.addOnScrollListener(scrollListener);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.activity_search, menu);

    // Opens the search field already expanded and focused so the user can type at once. Submits go
    // to onQueryTextSubmit.
    final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
    searchView.setIconified(false);
    searchView.requestFocus();
    searchView.setOnQueryTextListener(this);

    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    if (item.getItemId() == android.R.id.home) {
      finish();
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  /**
   * Each submit starts again from page 1 and replaces the current results. Returning false leaves
   * the SearchView's own handling of the submit in place.
   */
  @Override public boolean onQueryTextSubmit(String query) {
    this.page = 1;
    this.query = query;
    search(query, this.page);
    return false;
  }

  /**
   * Typing alone never triggers a search; only a submit does.
   */
  @Override public boolean onQueryTextChange(String newText) {
    return false;
  }

  private void search(String name, final int page) {
    // Nothing is requested and no loading state is shown unless ensureConnected returns true.
    if (ensureConnected()) {
      setLoading(true, page);
      // page is final so the callback can tell whether this response belongs to the first page.
      Call<ApiResponse<JsonElement>> call = CallariaService.getInstance().getEstablishments(name, page);

      EstablishmentsCallback callback = new EstablishmentsCallback() {
        @Override
        public void onEstablishments(Call<ApiResponse<JsonElement>> call, int total, List<Establishment> establishmentList) {
          setLoading(false, page);
          // Page 1 always replaces the list and may show the empty panel. A later page appends
          // only when it is non-empty, so an empty later page leaves the list as it was.
          if (page == 1) {
            showEstablishments(establishmentList);
          } else {
            if (establishmentList != null && establishmentList.size() > 0) {
              appendEstablishments(establishmentList);
            }
          }
        }

        @Override
        public void onError(Call<ApiResponse<JsonElement>> call, Throwable t, String msg) {
          if (!TextUtils.isEmpty(msg)) {
            showLongToast(msg);
          } else {
            showToastResource(R.string.error_generic);
          }
          // The loading state is cleared after the message, whether the failed request was a first
          // page or a later one.
          setLoading(false, page);
        }
      };

      call.enqueue(callback);
    }
  }

  /**
   * Copies the results into the shared list and passes that list to the adapter. When the result
   * is empty, it shows the empty panel and attaches the suggest handler to the panel's button.
   */
  private void showEstablishments(List<Establishment> establishments) {
    this.establishments.clear();
    this.establishments.addAll(establishments);

    adapter.setEstablishments(this.establishments);
    if (this.establishments.isEmpty()) {
      vsEmpty.setVisibility(View.VISIBLE);
      vsEmpty.findViewById(R.id.stub_empty_btn_suggest).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          SuggestEstablishmentActivity.start(SearchActivity.this);
        }
      });
    } else {
      vsEmpty.setVisibility(View.GONE);
    }
  }

  /**
   * Starting a first-page load hides the list behind the progress bar, while starting a later page
   * only turns on the adapter's loader row. Ending any load restores both views and hides the
   * loader, whatever the page.
   */
  private void setLoading(boolean loading, int page) {
    if (loading) {
      if (page == 1) {
        pbProgress.setVisibility(View.VISIBLE);
        rvEstablishment.setVisibility(View.INVISIBLE);
      } else {
        adapter.setShowLoader(true);
      }
    } else {
      pbProgress.setVisibility(View.INVISIBLE);
      rvEstablishment.setVisibility(View.VISIBLE);
      adapter.setShowLoader(false);
    }
  }

  /**
   * New items go both into the shared list and to the adapter through addEstablishments. search
   * calls this only with a non-empty list.
   */
  private void appendEstablishments(List<Establishment> establishments) {
    this.establishments.addAll(establishments);
    adapter.addEstablishments(establishments);

    if (this.establishments.isEmpty()) {
      vsEmpty.setVisibility(View.VISIBLE);
      vsEmpty.findViewById(R.id.stub_empty_btn_suggest).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          SuggestEstablishmentActivity.start(SearchActivity.this);
        }
      });
    } else {
      vsEmpty.setVisibility(View.GONE);
    }
  }

  @Override
  public void onEstablishmentSelected(Establishment establishment) {
    if (ensureConnected())
      EstablishmentDetailActivity.start(this, establishment.getId());
  }

  /**
   * Starts the screen with a plain intent that carries no extras.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, SearchActivity.class);
    context.startActivity(intent);
  }
}

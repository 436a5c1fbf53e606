/*
 * Binds six views of a SearchActivity layout into that activity's fields and returns an unbinder
 * that clears them again. bind looks up each view by id in the given source through the Finder. It
 * casts the view to the field's type and assigns it, and the description string names the field in
 * any error the Finder reports. The unbinder holds the target until unbind. unbind nulls each of
 * the six fields and then drops the target, so a second call throws.
 */
package br.com.callaria.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * br.com.callaria.ui.SearchActivity$$ViewBinder
 */
public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that it can be returned once all six fields are
    // set. A subclass can override createUnbinder to supply its own.
    SearchActivityUnbinder<T> unbinder = createUnbinder(target);

    View view;

    // Each pair of lines does the same two steps, a required lookup by id and then a checked cast.
    // A layout that lacks one of these ids, or holds a view of another type under it, stops
    // binding at that field.
    view = finder.findRequiredView(source, R.id.search_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.search_toolbar, "field 'mToolbar'");

    view = finder.findRequiredView(source, R.id.search_rv_list, "field 'rvEstablishment'");
    target.rvEstablishment = (RecyclerView) finder.castView(view, R.id.search_rv_list, "field 'rvEstablishment'");

    view = finder.findRequiredView(source, R.id.search_pb_progress, "field 'pbProgress'");
    target.pbProgress = (ProgressBar) finder.castView(view, R.id.search_pb_progress, "field 'pbProgress'");

    view = finder.findRequiredView(source, R.id.search_stub_no_internet, "field 'vsNoInternet'");
    target.vsNoInternet = (ViewStub) finder.castView(view, R.id.search_stub_no_internet, "field 'vsNoInternet'");

    view = finder.findRequiredView(source, R.id.search_stub_empty, "field 'vsEmpty'");
    target.vsEmpty = (LinearLayout) finder.castView(view, R.id.search_stub_empty, "field 'vsEmpty'");

    view = finder.findRequiredView(source, R.id.stub_empty_btn_suggest, "field 'btnEmpty'");
    target.btnEmpty = (Button) finder.castView(view, R.id.stub_empty_btn_suggest, "field 'btnEmpty'");

    return unbinder;
  }

  /**
   * Exists as a separate protected step so that a subclass binder can return an unbinder of its
   * own type.
   */
  protected SearchActivityUnbinder<T> createUnbinder(T target) {
    return new SearchActivityUnbinder<>(target);
  }

  protected static class SearchActivityUnbinder<T extends SearchActivity> implements Unbinder {
    private T target;

    protected SearchActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A null target means this unbinder was already used. Here a repeated unbind is an error,
      // while the suggest binders treat it as a no-op.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mToolbar = null;
      target.rvEstablishment = null;
      target.pbProgress = null;
      target.vsNoInternet = null;
      target.vsEmpty = null;
      target.btnEmpty = null;
      target = null;
    }
  }
}

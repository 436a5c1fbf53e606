/*
 * Fills the four view fields of an EstablishmentListFragment from its inflated layout and returns
 * an unbinder that later clears them. bind looks up each view by id as a required view, casts it
 * to the field's type and assigns it. The returned InnerUnbinder keeps the same target so that
 * unbind can null those fields.
 */
package br.com.callaria.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class EstablishmentListFragment$$ViewBinder<T extends EstablishmentListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is protected, so a subclass may return its own unbinder for this target; the
    // unbinder is returned only after all four fields are assigned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.establishment_list_srl_refresh, "field 'srlRefresh'");
    target.srlRefresh = finder.castView(view, R.id.establishment_list_srl_refresh, "field 'srlRefresh'");
    view = finder.findRequiredView(source, R.id.establishment_list_rv_list, "field 'rvEstablishment'");
    target.rvEstablishment = finder.castView(view, R.id.establishment_list_rv_list, "field 'rvEstablishment'");
    view = finder.findRequiredView(source, R.id.establishment_list_stub_no_internet, "field 'vsNoInternet'");
    target.vsNoInternet = finder.castView(view, R.id.establishment_list_stub_no_internet, "field 'vsNoInternet'");
    view = finder.findRequiredView(source, R.id.establishment_list_stub_empty, "field 'vsEmpty'");
    target.vsEmpty = finder.castView(view, R.id.establishment_list_stub_empty, "field 'vsEmpty'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends EstablishmentListFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A null target marks a finished unbind, so a second call to unbind throws instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.srlRefresh = null;
      target.rvEstablishment = null;
      target.vsNoInternet = null;
      target.vsEmpty = null;
      target = null;
    }
  }
}

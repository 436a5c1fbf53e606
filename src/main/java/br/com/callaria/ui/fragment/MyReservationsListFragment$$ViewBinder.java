/*
 * Binds the list page's refresh layout, recycler, error container and error text into the
 * fragment's fields by id. findRequiredView fails when one is missing. The returned unbinder keeps
 * the target for a single unbind call.
 */
package br.com.callaria.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MyReservationsListFragment$$ViewBinder<T extends MyReservationsListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ListFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.srlRefresh = (SwipeRefreshLayout) finder.castView(view = finder.findRequiredView(source, R.id.my_reservation_list_srl_refresh, "field 'srlRefresh'"), R.id.my_reservation_list_srl_refresh, "field 'srlRefresh'");
    target.rvReservations = (RecyclerView) finder.castView(view = finder.findRequiredView(source, R.id.my_reservation_list_tv_recycler, "field 'rvReservations'"), R.id.my_reservation_list_tv_recycler, "field 'rvReservations'");
    target.llError = (LinearLayout) finder.castView(view = finder.findRequiredView(source, R.id.my_reservation_list_tv_error, "field 'llError'"), R.id.my_reservation_list_tv_error, "field 'llError'");
    // tvError uses the error layout's own id, but is found in the same source view as the other
    // three.
    target.tvError = (TextView) finder.castView(view = finder.findRequiredView(source, R.id.error_tv_message, "field 'tvError'"), R.id.error_tv_message, "field 'tvError'");
    return unbinder;
  }

  protected ListFragmentUnbinder<T> createUnbinder(T target) {
    return new ListFragmentUnbinder<T>(target);
  }

  protected static class ListFragmentUnbinder<T extends MyReservationsListFragment> implements Unbinder {
    private T target;

    protected ListFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind throws; the first drops only the target reference, leaving the fragment's
      // view fields set.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target = null;
    }
  }
}

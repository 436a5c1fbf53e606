/*
 * Binds the three views of the reservations screen into the fragment's fields. Each view is looked
 * up by id in the given source and cast to the field's type, and findRequiredView fails if one is
 * absent. The returned unbinder holds the target until unbind is called.
 */
package br.com.callaria.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MyReservationsFragment$$ViewBinder<T extends MyReservationsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before the lookups, through an overridable factory method.
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.tabLayout = (TabLayout) finder.castView(view = finder.findRequiredView(source, R.id.my_reservations_tabs, "field 'tabLayout'"), R.id.my_reservations_tabs, "field 'tabLayout'");
    target.viewPager = (ViewPager) finder.castView(view = finder.findRequiredView(source, R.id.my_reservations_view_pager, "field 'viewPager'"), R.id.my_reservations_view_pager, "field 'viewPager'");
    target.pbLoading = (ProgressBar) finder.castView(view = finder.findRequiredView(source, R.id.my_reservations__pb_progress, "field 'pbLoading'"), R.id.my_reservations__pb_progress, "field 'pbLoading'");
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends MyReservationsFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // unbind is one-shot: the first call drops only the target reference and leaves the
      // fragment's bound fields set, and a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target = null;
    }
  }
}

/*
 * Butter Knife binder for BusinessDayActivity: it finds the toolbar, the recycler view and the
 * error text by id on the source and casts them into the activity's fields. findRequiredView fails
 * when a view is absent, so the layout must contain all three ids. The returned unbinder later
 * nulls the same fields.
 */
package br.com.callaria.ui;

import android.view.View;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class BusinessDayActivity$$ViewBinder<T extends BusinessDayActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    BusinessDayViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.business_hour_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.business_hour_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.business_hour_rv_content, "field 'rvContent'");
    target.rvContent = finder.castView(view, R.id.business_hour_rv_content, "field 'rvContent'");
    view = finder.findRequiredView(source, R.id.error_tv_message, "field 'tvError'");
    target.tvError = finder.castView(view, R.id.error_tv_message, "field 'tvError'");
    return unbinder;
  }

  /**
   * Overridable factory, letting a subclass binder supply its own unbinder.
   */
  protected BusinessDayViewUnbinder<T> createUnbinder(T target) {
    return new BusinessDayViewUnbinder<T>(target);
  }

  protected static class BusinessDayViewUnbinder<T extends BusinessDayActivity> implements Unbinder {
    private T target;

    protected BusinessDayViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind throws rather than returning, so callers must unbind exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.toolbar = null;
      target.rvContent = null;
      target.tvError = null;
      target = null;
    }
  }
}

/*
 * Binds FilterActivity's toolbar and filter list fields to views found by id, and sends clicks on
 * the filter button to onFilterClick through a debouncing listener. The unbinder it returns keeps
 * the button, so unbind can detach that listener and null the activity's fields; a second unbind
 * throws IllegalStateException.
 */
package br.com.callaria.ui;

import android.view.View;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class FilterActivity$$ViewBinder<T extends br.com.callaria.ui.FilterActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    FilterActivityUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is absent from the layout, naming the field in the given
    // description.
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.rvFilter = finder.castView(finder.findRequiredView(source, R.id.filter_rv_filters, "field 'rvFilter'"), R.id.filter_rv_filters, "field 'rvFilter'");
    View view;
    view = finder.findRequiredView(source, R.id.item_filter_btn_filter, "method 'onFilterClick'");
    // Kept only so unbind can clear this listener; the activity has no field for the button.
    unbinder.filterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onFilterClick(v);
      }
    });
    return unbinder;
  }

  protected FilterActivityUnbinder<T> createUnbinder(T target) {
    return new FilterActivityUnbinder(target);
  }

  protected static class FilterActivityUnbinder<T extends br.com.callaria.ui.FilterActivity> implements Unbinder {
    private T target;

    View filterButton;

    protected FilterActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.toolbar = null;
      target.rvFilter = null;
      filterButton.setOnClickListener(null);
      filterButton = null;
      // Nulling target marks the bindings as cleared, which the check at the top of unbind relies
      // on.
      target = null;
    }
  }
}

/*
 * Sets the subcategory checkbox field of a SubcategoryHolder from the view with its id in source,
 * and returns an unbinder that nulls that field and drops its reference to the holder; unbind may
 * run once, and a repeat throws IllegalStateException.
 */
package br.com.callaria.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class FilterAdapter$SubcategoryHolder$$ViewBinder<T extends FilterAdapter.SubcategoryHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    FilterAdapter$SubcategoryHolder$$ViewBinder.SubcategoryHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_filter_cb_subcategory, "field 'cbSubcategory'");
    target.cbSubcategory = finder.castView(view, R.id.item_filter_cb_subcategory, "field 'cbSubcategory'");
    return unbinder;
  }

  /**
   * Protected so a subclass can supply a different unbinder; bind creates it first and returns
   * that same object.
   */
  protected FilterAdapter$SubcategoryHolder$$ViewBinder.SubcategoryHolderUnbinder<T> createUnbinder(T target) {
    return new FilterAdapter$SubcategoryHolder$$ViewBinder.SubcategoryHolderUnbinder<>(target);
  }

  protected static class SubcategoryHolderUnbinder<T extends FilterAdapter.SubcategoryHolder> implements Unbinder {
    private T target;

    protected SubcategoryHolderUnbinder(T target) {
      this.target = target;
    }

    public void unbind() {
      // target doubles as the bound flag: it is null only after an earlier unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.cbSubcategory = null;
      target = null;
    }
  }
}

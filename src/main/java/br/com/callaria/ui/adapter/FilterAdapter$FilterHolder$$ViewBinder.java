/*
 * Wires a FilterHolder to its row layout. bind looks up the icon, category and subcategory views
 * by id inside source, casts each one to the type of the holder's field and assigns it. It then
 * hands back an unbinder that clears those same three fields. Binding has to happen before unbind,
 * and the unbinder can be used only once.
 */
package br.com.callaria.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class FilterAdapter$FilterHolder$$ViewBinder<T extends FilterAdapter.FilterHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    FilterAdapter$FilterHolder$$ViewBinder.FilterHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, so a layout without this id stops binding here, and the failure
    // message names the quoted field.
    view = finder.findRequiredView(source, R.id.item_filter_iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.item_filter_iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.item_filter_tv_category, "field 'tvCategory'");
    target.tvCategory = finder.castView(view, R.id.item_filter_tv_category, "field 'tvCategory'");
    view = finder.findRequiredView(source, R.id.item_filter_tv_subcategory, "field 'tvSubcategory'");
    target.tvSubcategory = finder.castView(view, R.id.item_filter_tv_subcategory, "field 'tvSubcategory'");
    return unbinder;
  }

  /**
   * Kept as a separate protected step so a subclass can return its own unbinder type; bind calls
   * it before any view is looked up.
   */
  protected FilterAdapter$FilterHolder$$ViewBinder.FilterHolderUnbinder<T> createUnbinder(T target) {
    return new FilterAdapter$FilterHolder$$ViewBinder.FilterHolderUnbinder<>(target);
  }

  protected static class FilterHolderUnbinder<T extends FilterAdapter.FilterHolder> implements Unbinder {
    private T target;

    protected FilterHolderUnbinder(T target) {
      this.target = target;
    }

    public void unbind() {
      // A second call finds target already null and throws, instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.ivIcon = null;
      target.tvCategory = null;
      target.tvSubcategory = null;
      target = null;
    }
  }
}

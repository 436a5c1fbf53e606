/*
 * Fills a PaymentHolder's name text and icon image fields from the views with those ids inside
 * source, and returns an unbinder that sets both back to null. A missing id stops bind. Calling
 * unbind a second time throws IllegalStateException, because its target reference is already
 * cleared.
 */
package br.com.callaria.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class PaymentAdapter$PaymentHolder$$ViewBinder<T extends PaymentAdapter.PaymentHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    PaymentAdapter$PaymentHolder$$ViewBinder.PaymentHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_payment_tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.item_payment_tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.item_payment_iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.item_payment_iv_icon, "field 'ivIcon'");
    return unbinder;
  }

  /**
   * Subclasses may override this to supply a different unbinder; bind creates it before looking up
   * any view.
   */
  protected PaymentAdapter$PaymentHolder$$ViewBinder.PaymentHolderUnbinder<T> createUnbinder(T target) {
    return new PaymentAdapter$PaymentHolder$$ViewBinder.PaymentHolderUnbinder<>(target);
  }

  protected static class PaymentHolderUnbinder<T extends PaymentAdapter.PaymentHolder> implements Unbinder {
    private T target;

    protected PaymentHolderUnbinder(T target) {
      this.target = target;
    }

    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tvName = null;
      target.ivIcon = null;
      target = null;
    }
  }
}

/*
 * Connects ReservationConfirmationActivity's toolbar and three text views to its layout, and
 * routes clicks on the back button to onBackButtonClick through a debounced listener. The returned
 * Bindings keeps the button so that unbind can remove its listener and clear the target's fields.
 */
package br.com.callaria.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ReservationConfirmationActivity$$ViewBinder<T extends ReservationConfirmationActivity> implements ViewBinder<T> {
  /**
   * Each lookup throws if its id is missing from source, so the layout must contain all five ids
   * used here.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    Bindings<T> unbinder = createHolder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.reservation_confirmation_tv_success, "field 'tvSuccess'");
    target.tvSuccess = finder.castView(view, R.id.reservation_confirmation_tv_success, "field 'tvSuccess'");
    view = finder.findRequiredView(source, R.id.reservation_confirmation_tv_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.reservation_confirmation_tv_message, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.reservation_confirmation_tv_checkin_message, "field 'tvCheckinMessage'");
    target.tvCheckinMessage = finder.castView(view, R.id.reservation_confirmation_tv_checkin_message, "field 'tvCheckinMessage'");
    view = finder.findRequiredView(source, R.id.reservation_confirmation_btn_back, "method 'onBackButtonClick'");
    unbinder.backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonClick(v);
      }
    });
    return unbinder;
  }

  /**
   * This is a separate protected step so that a subclass binder can supply a different holder.
   */
  protected Bindings<T> createHolder(T target) {
    return new Bindings<>(target);
  }

  protected static class Bindings<T extends ReservationConfirmationActivity> implements Unbinder {
    private T target;

    View backButton;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind call throws, because the first call leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      backButton.setOnClickListener(null);
      backButton = null;
      target.toolbar = null;
      target.tvSuccess = null;
      target.tvMessage = null;
      target.tvCheckinMessage = null;
      target = null;
    }

  }
}

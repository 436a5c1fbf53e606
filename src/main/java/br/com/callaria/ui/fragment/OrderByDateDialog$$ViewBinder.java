/*
 * Binds the dialog's three number pickers by id. It hooks the cancel and select buttons to
 * onCancelClick and onSelectClick through debouncing listeners. The button views are kept on the
 * unbinder, so unbind can detach their listeners and null the picker fields.
 */
package br.com.callaria.ui.fragment;

import android.view.View;
import android.widget.NumberPicker;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class OrderByDateDialog$$ViewBinder<T extends OrderByDateDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    DialogUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.npPeople = (NumberPicker) finder.castView(view = finder.findRequiredView(source, R.id.order_by_date_np_people, "field 'npPeople'"), R.id.order_by_date_np_people, "field 'npPeople'");
    target.npDate = (NumberPicker) finder.castView(view = finder.findRequiredView(source, R.id.order_by_date_np_date, "field 'npDate'"), R.id.order_by_date_np_date, "field 'npDate'");
    target.npShift = (NumberPicker) finder.castView(view = finder.findRequiredView(source, R.id.order_by_date_np_shift, "field 'npShift'"), R.id.order_by_date_np_shift, "field 'npShift'");
    // The view is stored on the unbinder before its listener is set, because unbind needs it to
    // remove the listener.
    view = finder.findRequiredView(source, R.id.order_by_date_btn_cancel, "method 'onCancelClick'");
    unbinder.cancelButton = view;
    // DebouncingOnClickListener ignores further clicks until the first has been handed on, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_by_date_btn_select, "method 'onSelectClick'");
    unbinder.selectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectClick(p0);
      }
    });
    return unbinder;
  }

  protected DialogUnbinder<T> createUnbinder(T target) {
    return new DialogUnbinder<T>(target);
  }

  protected static class DialogUnbinder<T extends OrderByDateDialog> implements Unbinder {
    private T target;

    View cancelButton;

    View selectButton;

    protected DialogUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Must be called once: it nulls the three picker fields, removes both button listeners and
      // drops the target; a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.npPeople = null;
      target.npDate = null;
      target.npShift = null;

      cancelButton.setOnClickListener(null);
      cancelButton = null;

      selectButton.setOnClickListener(null);
      selectButton = null;

      target = null;
    }
  }
}

/*
 * Binds the four TextInputLayouts of a SuggestEstablishmentFragment view into its fields, and
 * routes clicks on the send button to onSendClick. It works as the activity's binder does but has
 * no toolbar. Each field is looked up by id, cast and assigned, and the send button is held by the
 * unbinder so that its listener can be removed. unbind detaches the listener, clears the button
 * and the four fields, and then drops the target. Later calls return silently.
 */
package br.com.callaria.ui;

import android.support.design.widget.TextInputLayout;
import android.view.View;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * br.com.callaria.ui.SuggestEstablishmentFragment$$ViewBinder
 */
public class SuggestEstablishmentFragment$$ViewBinder<T extends SuggestEstablishmentFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    SuggestFragmentUnbinder<T> unbinder = createUnbinder(target);

    View view;

    view = finder.findRequiredView(source, R.id.suggest_til_name, "field 'tilName'");
    target.tilName = (TextInputLayout) finder.castView(view, R.id.suggest_til_name, "field 'tilName'");

    view = finder.findRequiredView(source, R.id.suggest_til_phone, "field 'tilPhone'");
    target.tilPhone = (TextInputLayout) finder.castView(view, R.id.suggest_til_phone, "field 'tilPhone'");

    view = finder.findRequiredView(source, R.id.suggest_til_city, "field 'tilCity'");
    target.tilCity = (TextInputLayout) finder.castView(view, R.id.suggest_til_city, "field 'tilCity'");

    view = finder.findRequiredView(source, R.id.suggest_til_observation, "field 'tilObservation'");
    target.tilObservation = (TextInputLayout) finder.castView(view, R.id.suggest_til_observation, "field 'tilObservation'");

    // The button is saved in the unbinder, not on the target, because it exists only to carry the
    // click binding.
    view = finder.findRequiredView(source, R.id.suggest_btn_send, "method 'onSendClick'");
    unbinder.view = view;
    // Clicks pass through the debouncing listener, which drops rapid repeats before calling
    // onSendClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClick();
      }
    });

    return unbinder;
  }

  protected SuggestFragmentUnbinder<T> createUnbinder(T target) {
    return new SuggestFragmentUnbinder<>(target);
  }

  protected static class SuggestFragmentUnbinder<T extends SuggestEstablishmentFragment> implements Unbinder {
    private T target;

    View view;

    protected SuggestFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind does nothing.
      if (target == null) return;
      view.setOnClickListener(null);
      view = null;
      target.tilName = null;
      target.tilPhone = null;
      target.tilCity = null;
      target.tilObservation = null;
      target = null;
    }
  }
}

/*
 * Binds the toolbar and four TextInputLayouts of a SuggestEstablishmentActivity layout into its
 * fields, and routes clicks on the send button to onSendClick. Each field view is found by id
 * through the Finder, cast to its type and assigned. The send button itself is kept in the
 * unbinder so that its listener can be removed later. unbind removes that listener, clears the
 * saved button and the five fields, and then drops the target. Once the target is null, any later
 * call returns without doing anything.
 */
package br.com.callaria.ui;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * br.com.callaria.ui.SuggestEstablishmentActivity$$ViewBinder
 */
public class SuggestEstablishmentActivity$$ViewBinder<T extends SuggestEstablishmentActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first because bind stores the send button in it partway through.
    SuggestActivityUnbinder<T> unbinder = createUnbinder(target);

    View view;

    view = finder.findRequiredView(source, R.id.suggest_toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.suggest_toolbar, "field 'toolbar'");

    view = finder.findRequiredView(source, R.id.suggest_til_name, "field 'tilName'");
    target.tilName = (TextInputLayout) finder.castView(view, R.id.suggest_til_name, "field 'tilName'");

    view = finder.findRequiredView(source, R.id.suggest_til_phone, "field 'tilPhone'");
    target.tilPhone = (TextInputLayout) finder.castView(view, R.id.suggest_til_phone, "field 'tilPhone'");

    view = finder.findRequiredView(source, R.id.suggest_til_city, "field 'tilCity'");
    target.tilCity = (TextInputLayout) finder.castView(view, R.id.suggest_til_city, "field 'tilCity'");

    view = finder.findRequiredView(source, R.id.suggest_til_observation, "field 'tilObservation'");
    target.tilObservation = (TextInputLayout) finder.castView(view, R.id.suggest_til_observation, "field 'tilObservation'");

    // The button goes to no field on the target. Its description names the method, since the view
    // exists only to carry the click binding.
    view = finder.findRequiredView(source, R.id.suggest_btn_send, "method 'onSendClick'");
    unbinder.view = view;
    // The debouncing listener forwards clicks to doClick while dropping rapid repeats, so a quick
    // double tap is less likely to send the suggestion twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClick();
      }
    });

    return unbinder;
  }

  protected SuggestActivityUnbinder<T> createUnbinder(T target) {
    return new SuggestActivityUnbinder<>(target);
  }

  protected static class SuggestActivityUnbinder<T extends SuggestEstablishmentActivity> implements Unbinder {
    private T target;

    /**
     * Holds the send button between bind and unbind so that unbind can detach its click listener.
     */
    View view;

    protected SuggestActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind is a silent no-op rather than an error.
      if (target == null) return;
      view.setOnClickListener(null);
      view = null;
      target.toolbar = null;
      target.tilName = null;
      target.tilPhone = null;
      target.tilCity = null;
      target.tilObservation = null;
      target = null;
    }
  }
}

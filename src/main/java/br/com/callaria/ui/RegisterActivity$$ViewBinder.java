/*
 * Connects RegisterActivity's annotated fields and click handlers to the views in its layout, and
 * can undo that connection later. bind looks up each view by id in the source and casts it. It
 * stores four views on the target and attaches debounced click listeners that call the target's
 * register, Facebook, terms and policy handlers. The four clickable views are kept in a Bindings
 * holder, which is returned so that unbind can later detach their listeners and clear the target's
 * fields.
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

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, and its message uses the description
   * string naming the field or method. The layout must therefore contain all eight ids looked up
   * here.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    Bindings<T> unbinder = createHolder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.register_til_email, "field 'tilEmail'");
    target.tilEmail = finder.castView(view, R.id.register_til_email, "field 'tilEmail'");
    view = finder.findRequiredView(source, R.id.register_til_password, "field 'tilPassword'");
    target.tilPassword = finder.castView(view, R.id.register_til_password, "field 'tilPassword'");
    view = finder.findRequiredView(source, R.id.register_til_password_repet, "field 'tilPasswordRepeat'");
    target.tilPasswordRepeat = finder.castView(view, R.id.register_til_password_repet, "field 'tilPasswordRepeat'");
    view = finder.findRequiredView(source, R.id.register_btn_register, "method 'onRegisterClick'");
    unbinder.registerButton = view;
    // A DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.register_btn_register_facebook, "method 'onFacebookClick'");
    unbinder.facebookButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.register_tv_terms, "method 'onTermsClick'");
    unbinder.termsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.register_tv_policy, "method 'onPolicyClick'");
    unbinder.policyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPolicyClick();
      }
    });
    return unbinder;
  }

  /**
   * This is a separate protected step so that a subclass binder can return its own Bindings
   * subtype.
   */
  protected Bindings<T> createHolder(T target) {
    return new Bindings<>(target);
  }

  protected static class Bindings<T extends RegisterActivity> implements Unbinder {
    private T target;

    View registerButton;
    View facebookButton;
    View termsButton;
    View policyButton;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind call returns here without effect, because the first call sets target to
      // null at its end.
      if (target == null) return;
      registerButton.setOnClickListener(null);
      registerButton = null;
      facebookButton.setOnClickListener(null);
      facebookButton = null;
      termsButton.setOnClickListener(null);
      termsButton = null;
      policyButton.setOnClickListener(null);
      policyButton = null;
      target.toolbar = null;
      target.tilEmail = null;
      target.tilPassword = null;
      target.tilPasswordRepeat = null;
      target = null;
    }
  }
}

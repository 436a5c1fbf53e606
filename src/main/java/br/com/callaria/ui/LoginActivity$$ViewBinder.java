/*
 * Binds LoginActivity's two input layouts and its forgot-password text view, and attaches
 * debouncing click listeners to five views that forward to the activity's click handlers. The
 * unbinder keeps each clicked view so unbind can detach every listener and null the activity's
 * fields. Unlike a binder that throws on a repeated unbind, this one returns silently once its
 * target has been cleared.
 */
package br.com.callaria.ui;

import android.view.View;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class LoginActivity$$ViewBinder<T extends br.com.callaria.ui.LoginActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    LoginActivityUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is absent from the layout, using the description string
    // in its message.
    target.tilEmail = finder.castView(finder.findRequiredView(source, R.id.login_til_email, "field 'tilEmail'"), R.id.login_til_email, "field 'tilEmail'");
    target.tilPassword = finder.castView(finder.findRequiredView(source, R.id.login_til_password, "field 'tilPassword'"), R.id.login_til_password, "field 'tilPassword'");
    View view;
    // This view is both a bound field and a click target, so it is looked up once and used for
    // both the cast and the listener.
    view = finder.findRequiredView(source, R.id.login_forgot_password, "field 'tvForgotPassword' and method 'onForgotPasswordClick'");
    target.tvForgotPassword = finder.castView(view, R.id.login_forgot_password, "field 'tvForgotPassword'");
    // Each clicked view is stored on the unbinder, because only the unbinder can remove the
    // listener later.
    unbinder.forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onForgotPasswordClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_btn_facebook, "method 'onFacebookClick'");
    unbinder.facebookButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onFacebookClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_iv_enter, "method 'onLoginClick'");
    unbinder.loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onLoginClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_register_later, "method 'onRegisterLaterClick'");
    unbinder.registerLaterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onRegisterLaterClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_do_not_registered, "method 'onNotRegisteredClick'");
    unbinder.notRegisteredButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onNotRegisteredClick(v);
      }
    });
    return unbinder;
  }

  /**
   * Protected, so a subclass of this binder can supply its own unbinder.
   */
  protected LoginActivityUnbinder<T> createUnbinder(T target) {
    return new LoginActivityUnbinder(target);
  }

  protected static class LoginActivityUnbinder<T extends br.com.callaria.ui.LoginActivity> implements Unbinder {
    private T target;

    View facebookButton;

    View loginButton;

    View registerLaterButton;

    View notRegisteredButton;

    View forgotPasswordView;

    protected LoginActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public void unbind() {
      // target is nulled at the end, so any later call returns here without touching the already
      // nulled views.
      if (target == null) return;
      facebookButton.setOnClickListener(null);
      facebookButton = null;
      loginButton.setOnClickListener(null);
      loginButton = null;
      registerLaterButton.setOnClickListener(null);
      registerLaterButton = null;
      notRegisteredButton.setOnClickListener(null);
      notRegisteredButton = null;
      forgotPasswordView.setOnClickListener(null);
      forgotPasswordView = null;
      target.tilEmail = null;
      target.tilPassword = null;
      target.tvForgotPassword = null;
      target = null;
    }
  }
}

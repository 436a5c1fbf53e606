/*
 * Butter Knife binder for FacebookEmailActivity: it casts four views into the activity's fields
 * and attaches click handlers for the terms, policy and register views. Each handler is a
 * DebouncingOnClickListener, which drops clicks arriving in quick succession, so a double tap on
 * register sends one request. The unbinder keeps the three clickable views so it can detach their
 * listeners before nulling the activity's fields.
 */
package br.com.callaria.ui;

import android.view.View;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class FacebookEmailActivity$$ViewBinder<T extends FacebookEmailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    FacebookEmailViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.register_til_email, "field 'tilEmail'");
    target.tilEmail = finder.castView(view, R.id.register_til_email, "field 'tilEmail'");
    view = finder.findRequiredView(source, R.id.register_iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.register_iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.register_tv_welcome_user, "field 'tvWelcomeUser'");
    target.tvWelcomeUser = finder.castView(view, R.id.register_tv_welcome_user, "field 'tvWelcomeUser'");
    // The description names the method, so a missing terms view is reported against onTermsClick.
    view = finder.findRequiredView(source, R.id.register_tv_terms, "method 'onTermsClick'");
    // Held by the unbinder so unbind can remove this listener later.
    unbinder.termsView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onTermsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.register_tv_policy, "method 'onPolicyClick'");
    unbinder.policyView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onPolicyClick();
        }
      });
    view = finder.findRequiredView(source, R.id.register_btn_register, "method 'onRegisterClick'");
    unbinder.registerView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          // Only the register handler forwards the clicked view to the activity.
          target.onRegisterClick(view);
        }
      });
    return unbinder;
  }

  protected FacebookEmailViewUnbinder<T> createUnbinder(T target) {
    return new FacebookEmailViewUnbinder<T>(target);
  }

  protected static class FacebookEmailViewUnbinder<T extends FacebookEmailActivity> implements Unbinder {
    private T target;

    View termsView;

    View policyView;

    View registerView;

    protected FacebookEmailViewUnbinder(T target) {
      this.target = target;
    }

    @Override public void unbind() {
      // Unlike the business day unbinder, a repeated unbind returns silently instead of throwing.
      if (target == null) return;
      termsView.setOnClickListener(null);
      termsView = null;
      policyView.setOnClickListener(null);
      policyView = null;
      registerView.setOnClickListener(null);
      registerView = null;
      target.toolbar = null;
      target.tilEmail = null;
      target.ivImage = null;
      target.tvWelcomeUser = null;
      target = null;
    }
  }
}

/*
 * Binds TermsOfUseActivity's toolbar, WebView, progress bar and no-internet ViewStub to its fields
 * by view id, and each view must be present. The returned Holder's unbind clears those fields.
 * There are no listeners to detach.
 */
package br.com.callaria.ui;

import android.view.View;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TermsOfUseActivity$$ViewBinder<T extends TermsOfUseActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The holder keeps only the target, because no click listeners are attached.
    Holder<T> unbinder = createHolder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.terms_wv_content, "field 'vwContent'");
    target.vwContent = finder.castView(view, R.id.terms_wv_content, "field 'vwContent'");
    view = finder.findRequiredView(source, R.id.pb_progress, "field 'pbContent'");
    target.pbContent = finder.castView(view, R.id.pb_progress, "field 'pbContent'");
    view = finder.findRequiredView(source, R.id.terms_stub_no_internet, "field 'vsNoInternet'");
    target.vsNoInternet = finder.castView(view, R.id.terms_stub_no_internet, "field 'vsNoInternet'");
    return unbinder;
  }

  protected Holder<T> createHolder(T target) {
    return new Holder(target);
  }

  protected static class Holder<T extends TermsOfUseActivity> implements Unbinder {
    private T target;


    protected Holder(T target) {
      this.target = target;
    }

    @Override public void unbind() {
      // target is nulled at the end, so a repeated unbind returns here without effect.
      if (target == null) return;
      target.toolbar = null;
      target.vwContent = null;
      target.pbContent = null;
      target.vsNoInternet = null;
      target = null;
    }
  }
}

/*
 * Binds the four views of the privacy policy screen into the activity's package-visible fields and
 * returns an unbinder that later nulls them. bind looks up each view by id inside source, casts it
 * to the field's type and assigns it, and unbind clears exactly those four fields.
 */
package br.com.callaria.ui;

import br.com.callaria.R;

import butterknife.Unbinder;

public class PrivacyPolicyActivity$$ViewBinder<T extends br.com.callaria.ui.PrivacyPolicyActivity> implements butterknife.internal.ViewBinder<T> {

    @Override
    public butterknife.Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
        ViewUnbinder<T> unbinder = createUnbinder(target);

        // findRequiredView fails with the quoted field description when the id is absent from the
        // layout, and castView fails the same way on a type mismatch, so a missing or retyped view
        // shows up here rather than as a null later.
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.vwContent = finder.castView(finder.findRequiredView(source, R.id.policy_wv_content, "field 'vwContent'"), R.id.policy_wv_content, "field 'vwContent'");
        target.pbContent = finder.castView(finder.findRequiredView(source, R.id.pb_progress, "field 'pbContent'"), R.id.pb_progress, "field 'pbContent'");
        target.vsNoInternet = finder.castView(finder.findRequiredView(source, R.id.policy_stub_no_internet, "field 'vsNoInternet'"), R.id.policy_stub_no_internet, "field 'vsNoInternet'");

        return unbinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }

    protected static class ViewUnbinder<T extends PrivacyPolicyActivity> implements butterknife.Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // A second call finds target already null and returns without touching anything.
            if (target == null) {
                return;
            }
            target.toolbar = null;
            target.vwContent = null;
            target.pbContent = null;
            target.vsNoInternet = null;
            target = null;
        }
    }
}

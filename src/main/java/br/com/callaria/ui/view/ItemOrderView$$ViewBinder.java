/*
 * Binds ItemOrderView's icon and text fields to the child views with the matching ids and returns
 * an unbinder that clears them. If a view is missing, findRequiredView fails during bind, and the
 * field name appears in the message.
 */
package br.com.callaria.ui.view;

import android.view.View;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ItemOrderView$$ViewBinder<T extends ItemOrderView> implements ViewBinder<T> {
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        ViewUnbinder<T> viewBinding = createUnbinder(target);
        View view;
        view = (View) finder.findRequiredView(source, R.id.view_icon, "field 'ivIcon'");
        target.ivIcon = finder.castView(view, R.id.view_icon, "field 'ivIcon'");
        view = (View) finder.findRequiredView(source, R.id.view_text, "field 'tvText'");
        target.tvText = finder.castView(view, R.id.view_text, "field 'tvText'");

        return viewBinding;
    }

    protected static class ViewUnbinder<T extends ItemOrderView> implements Unbinder {
        private T target;
        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // A second unbind throws, because the first one clears the target reference.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.ivIcon = null;
            target.tvText = null;
            target = null;
        }
    }
}

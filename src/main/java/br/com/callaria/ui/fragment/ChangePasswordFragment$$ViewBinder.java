/*
 * Wires a ChangePasswordFragment to its layout. bind finds the three password input layouts and
 * the change button in the source view, assigns the inputs to the fragment's fields and sends
 * button clicks to onChangeClick through a debouncing listener. It returns an unbinder that keeps
 * the button reference, so that unbind can later remove the listener and clear the fragment's
 * fields.
 */
package br.com.callaria.ui.fragment;

import android.view.View;

import br.com.callaria.R;

import butterknife.Unbinder;

public class ChangePasswordFragment$$ViewBinder<T extends ChangePasswordFragment>
        implements butterknife.internal.ViewBinder<T> {

    @Override
    public Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
        // The unbinder is created first so that the button found below can be stored in it for
        // release.
        ChangePasswordUnbinder<T> unbinder = createUnbinder(target);
        target.tilPasswordOld = finder.castView(
                (View) finder.findRequiredView(source, R.id.change_password_til_old, "field 'tilPasswordOld'"),
                R.id.change_password_til_old, "field 'tilPasswordOld'");
        target.tilPasswordNew = finder.castView(
                (View) finder.findRequiredView(source, R.id.change_password_til_new, "field 'tilPasswordNew'"),
                R.id.change_password_til_new, "field 'tilPasswordNew'");
        target.tilPasswordNewRepeat = finder.castView(
                (View) finder.findRequiredView(source, R.id.change_password_til_new_repeat, "field 'tilPasswordNewRepeat'"),
                R.id.change_password_til_new_repeat, "field 'tilPasswordNewRepeat'");
        View view;
        // The description names the target method and is used in the error raised when the
        // required view is absent.
        view = (View) finder.findRequiredView(source, R.id.change_btn_change, "method 'onChangeClick'");
        unbinder.changeButton = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onChangeClick(view);
            }
        });
        return unbinder;
    }

    /**
     * Protected so that a subclass can supply its own unbinder.
     */
    protected ChangePasswordUnbinder<T> createUnbinder(T target) {
        return new ChangePasswordUnbinder<T>(target);
    }

    protected static class ChangePasswordUnbinder<T extends ChangePasswordFragment> implements Unbinder {
        private T target;
        View changeButton;

        protected ChangePasswordUnbinder(T target) {
            this.target = target;
        }

        /* Releases the views bound to the target. */
        @Override
        public void unbind() {
            // The first call sets target to null at its end, so a second call returns here and
            // does nothing.
            if (target == null) {
                return;
            }
            changeButton.setOnClickListener(null);
            changeButton = null;
            target.tilPasswordOld = null;
            target.tilPasswordNew = null;
            target.tilPasswordNewRepeat = null;
            target = null;
        }
    }
}

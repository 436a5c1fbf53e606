/*
 * Binds the single suggest Button of an EstablishmentAdapter.SuggestViewHolder from its item view
 * and returns an Unbinder that later nulls that field.
 */
package br.com.callaria.ui.adapter;

import android.view.View;
import android.widget.Button;

import br.com.callaria.R;

import butterknife.Unbinder;

public class EstablishmentAdapter$SuggestViewHolder$$ViewBinder<T extends EstablishmentAdapter.SuggestViewHolder> implements butterknife.internal.ViewBinder<T> {

    @Override
    public Unbinder bind(butterknife.internal.Finder finder, final T target, Object source) {

        Unbinder unbinder = createUnbinder(target);
        View view;
        // The view must exist and be a Button, otherwise binding fails with the quoted field name
        // in the message.
        view = (View) finder.findRequiredView(source, R.id.item_suggest_establishment_btn_suggest, "field 'btnSuggest'");
        target.btnSuggest = (Button) finder.castView(view, R.id.item_suggest_establishment_btn_suggest, "field 'btnSuggest'");

        return unbinder;
    }

    protected SuggestHolderUnbinder<T> createUnbinder(T target) {
        return new SuggestHolderUnbinder<>(target);
    }

    protected static class SuggestHolderUnbinder<T extends EstablishmentAdapter.SuggestViewHolder> implements Unbinder {
        private T holder;

        protected SuggestHolderUnbinder(T target) {
            this.holder = target;
        }

        @Override
        public void unbind() {
            // Throws on a second call, since the first call nulled holder.
            if (holder == null) throw new IllegalStateException("Bindings already cleared.");
            holder.btnSuggest = null;
            holder = null;
        }
    }
}

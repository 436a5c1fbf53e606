package br.com.callaria.ui.adapter;

import android.view.View;
import android.widget.Button;

import br.com.callaria.R;

import butterknife.Unbinder;

public class EstablishmentAdapter$SuggestViewHolder$$ViewBinder<T extends EstablishmentAdapter.SuggestViewHolder> implements butterknife.a.c_2<T> {

    @Override
    public Unbinder a(butterknife.a.b_2 finder, final T target, Object source) {

        Unbinder unbinder = createUnbinder(target);
        View view;
        view = (View) finder.a(source, R.id.item_suggest_establishment_btn_suggest, "field 'btnSuggest'");
        target.btnSuggest = (Button) finder.a(view, R.id.item_suggest_establishment_btn_suggest, "field 'btnSuggest'");

        return unbinder;
    }

    /**
     * Protected so a subclass can return a different Unbinder.
     */
    protected SuggestHolderUnbinder<T> createUnbinder(T target) {
        return new SuggestHolderUnbinder<>(target);
    }

    protected static class SuggestHolderUnbinder<T extends EstablishmentAdapter.SuggestViewHolder> implements Unbinder {
        private T holder;

        protected SuggestHolderUnbinder(T target) {
            this.holder = target;
        }
    }
}

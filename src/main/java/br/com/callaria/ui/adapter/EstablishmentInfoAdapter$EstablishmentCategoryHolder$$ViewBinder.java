package br.com.callaria.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.callaria.R;

import butterknife.Unbinder;

public class EstablishmentInfoAdapter$EstablishmentCategoryHolder$$ViewBinder<T extends EstablishmentInfoAdapter.EstablishmentCategoryHolder> implements butterknife.a.c_2<T> {

    @Override
    public Unbinder a(butterknife.a.b_2 finder, final T target, Object source) {

        Unbinder unbinder = createUnbinder(target);
        View view;
        view = (View) finder.a(source, R.id.item_establishment_category_iv_icon, "field 'ivIcon'");
        target.ivIcon = (ImageView) finder.a(view, R.id.item_establishment_category_iv_icon, "field 'ivIcon'");
        view = (View) finder.a(source, R.id.item_establishment_category_tv_category, "field 'tvCategory'");
        target.tvCategory = (TextView) finder.a(view, R.id.item_establishment_category_tv_category, "field 'tvCategory'");
        view = (View) finder.a(source, R.id.item_establishment_category_tv_subcategory, "field 'tvSubcategory'");
        target.tvSubcategory = (TextView) finder.a(view, R.id.item_establishment_category_tv_subcategory, "field 'tvSubcategory'");

        return unbinder;
    }

    protected CategoryHolderUnbinder<T> createUnbinder(T target) {
        return new CategoryHolderUnbinder<>(target);
    }

    /**
     * Holds only the target holder. createUnbinder is protected, so a subclass can replace it.
     */
    protected static class CategoryHolderUnbinder<T extends EstablishmentInfoAdapter.EstablishmentCategoryHolder> implements Unbinder {
        private T holder;

        protected CategoryHolderUnbinder(T target) {
            this.holder = target;
        }
    }
}

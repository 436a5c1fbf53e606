/*
 * Binds the icon ImageView and the category and subcategory TextViews of an
 * EstablishmentInfoAdapter.EstablishmentCategoryHolder from its item view, and returns an Unbinder
 * over the same holder. bind looks up each id with findRequiredView, casts the view with castView
 * and assigns it. The Unbinder nulls all three fields and then its own reference, so it can run
 * once.
 */
package br.com.callaria.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.callaria.R;

import butterknife.Unbinder;

public class EstablishmentInfoAdapter$EstablishmentCategoryHolder$$ViewBinder<T extends EstablishmentInfoAdapter.EstablishmentCategoryHolder> implements butterknife.internal.ViewBinder<T> {

    @Override
    public Unbinder bind(butterknife.internal.Finder finder, final T target, Object source) {

        // Made before the lookups, so it holds the same target they fill.
        Unbinder unbinder = createUnbinder(target);
        View view;
        // A missing view or a wrong type stops the bind with an error naming the quoted field.
        view = (View) finder.findRequiredView(source, R.id.item_establishment_category_iv_icon, "field 'ivIcon'");
        target.ivIcon = (ImageView) finder.castView(view, R.id.item_establishment_category_iv_icon, "field 'ivIcon'");
        view = (View) finder.findRequiredView(source, R.id.item_establishment_category_tv_category, "field 'tvCategory'");
        target.tvCategory = (TextView) finder.castView(view, R.id.item_establishment_category_tv_category, "field 'tvCategory'");
        view = (View) finder.findRequiredView(source, R.id.item_establishment_category_tv_subcategory, "field 'tvSubcategory'");
        target.tvSubcategory = (TextView) finder.castView(view, R.id.item_establishment_category_tv_subcategory, "field 'tvSubcategory'");

        return unbinder;
    }

    protected CategoryHolderUnbinder<T> createUnbinder(T target) {
        return new CategoryHolderUnbinder<>(target);
    }

    protected static class CategoryHolderUnbinder<T extends EstablishmentInfoAdapter.EstablishmentCategoryHolder> implements Unbinder {
        private T holder;

        protected CategoryHolderUnbinder(T target) {
            this.holder = target;
        }

        @Override
        public void unbind() {
            // A repeated unbind throws here because the first call cleared holder.
            if (holder == null) throw new IllegalStateException("Bindings already cleared.");
            holder.ivIcon = null;
            holder.tvCategory = null;
            holder.tvSubcategory = null;
            holder = null;
        }
    }
}

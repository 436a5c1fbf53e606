/*
 * Looks up the four ItemOrderView sort controls of an EstablishmentAdapter.OrderViewHolder by id,
 * casts each one and stores it on the holder, then returns an Unbinder for that holder. The
 * Unbinder is created first. When called, it nulls the same four fields and then its own
 * reference, so it can run only once.
 */
package br.com.callaria.ui.adapter;

import android.view.View;

import br.com.callaria.R;
import br.com.callaria.ui.view.ItemOrderView;

import butterknife.Unbinder;

public class EstablishmentAdapter$OrderViewHolder$$ViewBinder<T extends EstablishmentAdapter.OrderViewHolder> implements butterknife.internal.ViewBinder<T> {

    @Override
    public Unbinder bind(butterknife.internal.Finder finder, final T target, Object source) {

        Unbinder unbinder = createUnbinder(target);
        View view;
        // Each pair of lines does the same thing: findRequiredView gets the view and castView
        // checks that it is an ItemOrderView. The quoted field name appears in the error if either
        // step fails.
        view = (View) finder.findRequiredView(source, R.id.establishment_list_io_near_by, "field 'ioNearBy'");
        target.ioNearBy = (ItemOrderView) finder.castView(view, R.id.establishment_list_io_near_by, "field 'ioNearBy'");
        view = (View) finder.findRequiredView(source, R.id.establishment_list_io_by_date, "field 'ioByDate'");
        target.ioByDate = (ItemOrderView) finder.castView(view, R.id.establishment_list_io_by_date, "field 'ioByDate'");
        view = (View) finder.findRequiredView(source, R.id.establishment_list_io_best_score, "field 'ioBestScore'");
        target.ioBestScore = (ItemOrderView) finder.castView(view, R.id.establishment_list_io_best_score, "field 'ioBestScore'");
        view = (View) finder.findRequiredView(source, R.id.establishment_list_io_open_now, "field 'ioOpenNow'");
        target.ioOpenNow = (ItemOrderView) finder.castView(view, R.id.establishment_list_io_open_now, "field 'ioOpenNow'");

        return unbinder;
    }

    protected OrderHolderUnbinder<T> createUnbinder(T target) {
        return new OrderHolderUnbinder<>(target);
    }

    protected static class OrderHolderUnbinder<T extends EstablishmentAdapter.OrderViewHolder> implements Unbinder {
        private T holder;

        protected OrderHolderUnbinder(T target) {
            this.holder = target;
        }

        @Override
        public void unbind() {
            // holder is nulled at the end of unbind, so a repeated call throws here instead of
            // silently doing nothing.
            if (holder == null) throw new IllegalStateException("Bindings already cleared.");
            holder.ioNearBy = null;
            holder.ioByDate = null;
            holder.ioBestScore = null;
            holder.ioOpenNow = null;
            holder = null;
        }
    }
}

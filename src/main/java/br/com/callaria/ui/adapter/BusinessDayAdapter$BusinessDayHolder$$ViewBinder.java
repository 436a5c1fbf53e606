/*
 * Fills the two TextView fields of a BusinessDayAdapter.BusinessDayHolder from its item view and
 * returns an Unbinder that later clears them. bind looks up each id through the Finder, casts the
 * view and stores it on the target, and the Unbinder holds that same target.
 */
package br.com.callaria.ui.adapter;

import android.view.View;
import android.widget.TextView;

import br.com.callaria.R;

import butterknife.Unbinder;

public class BusinessDayAdapter$BusinessDayHolder$$ViewBinder<T extends BusinessDayAdapter.BusinessDayHolder> implements butterknife.internal.ViewBinder<T> {

    @Override
    public Unbinder bind(butterknife.internal.Finder finder, final T target, Object source) {

        // The unbinder is made before the lookups, so it refers to the same target whose fields
        // are filled below.
        Unbinder unbinder = createUnbinder(target);
        View view;
        // A missing view or one of the wrong type stops the bind, and the quoted field name labels
        // that failure.
        view = (View) finder.findRequiredView(source, R.id.item_business_hour_tv_day, "field 'tvDay'");
        target.tvDay = (TextView) finder.castView(view, R.id.item_business_hour_tv_day, "field 'tvDay'");
        view = (View) finder.findRequiredView(source, R.id.item_business_hour_tv_hour, "field 'tvHour'");
        target.tvHour = (TextView) finder.castView(view, R.id.item_business_hour_tv_hour, "field 'tvHour'");

        return unbinder;
    }

    protected DayHolderUnbinder<T> createUnbinder(T target) {
        return new DayHolderUnbinder<>(target);
    }

    protected static class DayHolderUnbinder<T extends BusinessDayAdapter.BusinessDayHolder> implements Unbinder {
        private T holder;

        protected DayHolderUnbinder(T target) {
            this.holder = target;
        }

        @Override
        public void unbind() {
            // The first unbind nulls holder, so a second call throws here instead of clearing
            // twice.
            if (holder == null) throw new IllegalStateException("Bindings already cleared.");
            holder.tvDay = null;
            holder.tvHour = null;
            holder = null;
        }
    }
}

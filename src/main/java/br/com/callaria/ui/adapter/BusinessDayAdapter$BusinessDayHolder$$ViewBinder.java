package br.com.callaria.ui.adapter;

import android.view.View;
import android.widget.TextView;

import br.com.callaria.R;

import butterknife.Unbinder;

public class BusinessDayAdapter$BusinessDayHolder$$ViewBinder<T extends BusinessDayAdapter.BusinessDayHolder> implements butterknife.a.c_2<T> {

    @Override
    public Unbinder a(butterknife.a.b_2 finder, final T target, Object source) {

        Unbinder unbinder = createUnbinder(target);
        View view;
        view = (View) finder.a(source, R.id.item_business_hour_tv_day, "field 'tvDay'");
        target.tvDay = (TextView) finder.a(view, R.id.item_business_hour_tv_day, "field 'tvDay'");
        view = (View) finder.a(source, R.id.item_business_hour_tv_hour, "field 'tvHour'");
        target.tvHour = (TextView) finder.a(view, R.id.item_business_hour_tv_hour, "field 'tvHour'");

        return unbinder;
    }

    /**
     * Protected so a subclass can supply its own Unbinder.
     */
    protected DayHolderUnbinder<T> createUnbinder(T target) {
        return new DayHolderUnbinder<>(target);
    }

    protected static class DayHolderUnbinder<T extends BusinessDayAdapter.BusinessDayHolder> implements Unbinder {
        private T holder;

        protected DayHolderUnbinder(T target) {
            this.holder = target;
        }
    }
}

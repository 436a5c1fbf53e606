package br.com.callaria.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.callaria.R;
import br.com.callaria.model.Filter;
import br.com.callaria.ui.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter for Filter items: each top-level Filter is bound by FilterHolder and each child row by
 * SubcategoryHolder.
 */
public class FilterAdapter extends com.a.a.a.a_2<FilterAdapter.FilterHolder, FilterAdapter.SubcategoryHolder> {

    Context context;
    List<Filter> filters;
    Object selectedItem;
    int selectedPosition;
    RecyclerView recyclerView;

    LayoutInflater inflater;

    public FilterAdapter(Context context, List<Filter> filters) {
        super(filters);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.filters = filters;
        // The caller's list is sorted in place here, so the caller sees it reordered by
        // getOrder().
        sortFilters();
    }

    /**
     * Sorts in place by ascending getOrder(). Equal orders never compare as 0; the earlier
     * argument is always ranked smaller.
     */
    private void sortFilters() {
        Collections.sort(this.filters, new Comparator<Filter>() {
            final int GREATER = 1;
            final int SMALLER = -1;

            public int compareByOrder(Filter arg1, Filter arg2) {
                return (arg1.getOrder() <= arg2.getOrder()) ? SMALLER : GREATER;
            }

            @Override
            public int compare(Filter o1, Filter o2) {
                return compareByOrder(o1, o2);
            }
        });
    }

    @Override
    public FilterHolder d(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_filter, parent, false);
        return new FilterHolder(itemView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void a(FilterHolder holder, int i, com.a.a.b.a_2 item) {
        Filter filter = (Filter) item;
        holder.bindFilter(filter);
    }

    @Override
    public void a(SubcategoryHolder holder, int i, Object item) {
        Filter filter = (Filter) item;
        holder.bindFilter(filter);
    }

    /**
     * The argument must be a different list from the one held here: clear() runs first, so passing
     * the same list would leave it empty.
     */
    public void replaceFilters(List<Filter> filters) {
        this.filters.clear();
        this.filters.addAll(filters);
        sortFilters();
        d(0, this.filters.size());
    }

    @Override
    public SubcategoryHolder c(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_filter_child, parent, false);
        return new SubcategoryHolder(itemView);
    }

    /**
     * Unselects only the children of each filter; the top-level filters keep their own selected
     * state.
     */
    public void clearSelections() {
        for(Filter filtered : filters) {
            for(Filter filter : filtered.getChildren()) {
                filter.setSelected(false);
            }
        }

        e(0, filters.size());
    }

    class SubcategoryHolder extends com.a.a.c.a_2 {

        @BindView(R.id.item_filter_cb_subcategory)
        CheckBox cbSubcategory;

        public SubcategoryHolder(View itemView) {
            super(itemView);
            // The inflated root of item_filter_child is itself the CheckBox, so the cast replaces
            // a view lookup.
            this.cbSubcategory = (CheckBox) itemView;
        }

        void bindFilter(final Filter filter) {
            cbSubcategory.setText(filter.getName());
            // The old listener is detached before setChecked so that restoring state on a recycled
            // row cannot write into the previous or the new filter.
            cbSubcategory.setOnCheckedChangeListener(null);
            cbSubcategory.setChecked(filter.isSelected());
            cbSubcategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    filter.setSelected(b);
                }
            });

        }

    }

    class FilterHolder extends com.a.a.c.b_2 {

        @BindView(R.id.item_filter_tv_category)
        TextView tvCategory;
        @BindView(R.id.item_filter_tv_subcategory)
        TextView tvSubcategory;
        @BindView(R.id.item_filter_iv_icon)
        ImageView ivIcon;

        public FilterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindFilter(Filter filter) {
            if(!TextUtils.isEmpty(filter.getIcon())) {
                ImageUtils.loadImage(filter.getIcon(), ivIcon);
            }
            tvCategory.setText(filter.getName());
            // Turns the selected children into a comma list. For example, "[A, B]" becomes "A, B",
            // and an empty list gives "[]", then "", which shows lbl_any.
            String values = Arrays.toString(filter.getChildrenSelected().toArray());
            values = values.substring(1, values.length() - 1);

            if(!TextUtils.isEmpty(values)) {
                tvSubcategory.setText(values);
            } else {
                tvSubcategory.setText(R.string.lbl_any);
            }
        }

    }

    /**
     * The item is looked up again after super.d runs, so g receives its index as it stands then.
     * indexOf yields -1 if the item is gone.
     */
    @Override
    public void d(int position) {
        Object currentItem = g.get(position);
        super.d(position);
        g(g.indexOf(currentItem));
    }

    /**
     * Every item at a position must be a com.a.a.b.b_2. The previous selection is handled before
     * selectedItem and selectedPosition are overwritten.
     */
    @Override
    public void e(int position) {
        Object item = g.get(position);
        if(selectedItem != null && ((com.a.a.b.b_2)selectedItem).b()) {
            b(((com.a.a.b.b_2)selectedItem).a());
            d(selectedPosition);
        }
        selectedItem = item;
        selectedPosition = g.indexOf(item);
        a(((com.a.a.b.b_2)item).a());
    }

}

/*
 * Shows filter categories as an expandable list. Each top-level Filter is a parent row with an
 * icon, a name and a summary of its selected children, and each child is a checkbox row whose
 * state is written straight back into the Filter model. Filters are kept sorted by their order
 * value, both at construction and after replaceFilters. Expansion works as an accordion:
 * onParentListItemExpanded collapses the parent remembered in selectedItem before it expands the
 * new one. resetSelection clears that memory, and clearSelections clears the checked states.
 */
package br.com.callaria.ui.adapter;

import android.content.Context;
import android.os.Bundle;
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
import br.com.callaria.ui.BaseActivity;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.Model.ParentWrapper;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilterAdapter extends ExpandableRecyclerAdapter<FilterAdapter.FilterHolder, FilterAdapter.SubcategoryHolder> {

    Context context;
    List<Filter> filters;
    /**
     * Together with selectedPosition, describes the one parent last expanded through
     * onParentListItemExpanded; a null selectedItem means none is remembered.
     */
    Object selectedItem;
    int selectedPosition;
    RecyclerView recyclerView;

    LayoutInflater inflater;

    public FilterAdapter(Context context, List<Filter> filters) {
        super(filters);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.filters = filters;
        // Sorting here reorders the caller's own list, because this.filters holds the same
        // reference that was passed in.
        sortFilters();
    }

    /**
     * Sorts in place by ascending getOrder(). Equal orders compare as 0, so they keep their order.
     */
    private void sortFilters() {
        Collections.sort(this.filters, new Comparator<Filter>() {
            final int GREATER = 1;
            final int SMALLER = -1;

            // Example: orders 2 and 5 give -1, 5 and 5 give 0, and 5 and 2 give 1.
            public int compareByOrder(Filter arg1, Filter arg2) {
                return (arg1.getOrder() < arg2.getOrder()) ? SMALLER
                        : (arg1.getOrder() == arg2.getOrder()) ? 0 : GREATER;
            }

            @Override
            public int compare(Filter o1, Filter o2) {
                return compareByOrder(o1, o2);
            }
        });
    }

    @Override
    public FilterHolder onCreateParentViewHolder(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_filter, parent, false);
        return new FilterHolder(itemView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindParentViewHolder(FilterHolder holder, int i, ParentListItem item) {
        Filter filter = (Filter) item;
        holder.bindFilter(filter);
    }

    @Override
    public void onBindChildViewHolder(SubcategoryHolder holder, int i, Object item) {
        Filter filter = (Filter) item;
        holder.bindFilter(filter);
    }

    public void replaceFilters(List<Filter> filters) {
        // The contents are swapped in place, so the list object given to the constructor stays the
        // one in use; the new items are sorted before the view is notified.
        this.filters.clear();
        this.filters.addAll(filters);
        sortFilters();
        notifyParentItemRangeInserted(0, this.filters.size());
    }

    @Override
    public SubcategoryHolder onCreateChildViewHolder(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_filter_child, parent, false);
        return new SubcategoryHolder(itemView);
    }

    public void clearSelections() {
        // Unchecks every child of every parent, then refreshes all parent rows so their summary
        // lines are redrawn from the updated children.
        for(Filter parent : filters) {
            for(Filter filter : parent.getChildren()) {
                filter.setSelected(false);
            }
        }

        notifyParentItemRangeChanged(0, filters.size());
    }

    /**
     * Forgets the open parent of the accordion, so no earlier selection is collapsed later.
     */
    public void resetSelection() {
        selectedItem = null;
        selectedPosition = -1;
    }

    /**
     * Both methods delegate to the expandable adapter's own instance-state handling; restoreState
     * expects a Bundle that saveState filled.
     */
    public void saveState(Bundle state) {
        onSaveInstanceState(state);
    }

    public void restoreState(Bundle state) {
        onRestoreInstanceState(state);
    }

    class SubcategoryHolder extends ChildViewHolder {

        @BindView(R.id.item_filter_cb_subcategory)
        CheckBox cbSubcategory;

        /**
         * The checkbox is the row's root view itself, so it is taken from itemView rather than
         * looked up by id.
         */
        public SubcategoryHolder(View itemView) {
            super(itemView);
            this.cbSubcategory = (CheckBox) itemView;
        }

        void bindFilter(final Filter filter) {
            cbSubcategory.setText(filter.getName());
            // The old listener is detached first. Otherwise setChecked on a recycled row would
            // fire the listener of the filter the row showed before, and would change that
            // filter's selection.
            cbSubcategory.setOnCheckedChangeListener(null);
            cbSubcategory.setChecked(filter.isSelected());
            // The new listener captures this row's filter, so later taps change only the filter
            // bound last.
            cbSubcategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    filter.setSelected(isChecked);
                }
            });

        }

    }

    class FilterHolder extends ParentViewHolder {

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
            // An empty or missing icon clears the image, so a recycled row does not keep the
            // previous category's icon.
            if(!TextUtils.isEmpty(filter.getIcon())) {
                BaseActivity.loadImage(filter.getIcon(), ivIcon);
            } else {
                ivIcon.setImageDrawable(null);
            }
            tvCategory.setText(filter.getName());
            // Builds a comma list from the selected children: a list of A and B prints as [A, B],
            // and cutting off the first and last characters leaves A, B. An empty list prints as
            // [], which becomes an empty string, so the any label is shown instead.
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
     * The item is looked up again after super.onParentListItemCollapsed runs, so
     * notifyParentItemChanged receives its index as it stands then. indexOf yields -1 if the item
     * is gone.
     */
    @Override
    public void onParentListItemCollapsed(int position) {
        Object currentItem = mItemList.get(position);
        super.onParentListItemCollapsed(position);
        notifyParentItemChanged(mItemList.indexOf(currentItem));
    }

    /**
     * Every item at a position must be a ParentWrapper. The previous selection is handled before
     * selectedItem and selectedPosition are overwritten.
     */
    @Override
    public void onParentListItemExpanded(int position) {
        Object item = mItemList.get(position);
        // Accordion step: if a previously expanded parent is still open, it is collapsed and its
        // row is redrawn before the new one opens.
        if(selectedItem != null && ((ParentWrapper)selectedItem).isExpanded()) {
            collapseParent(((ParentWrapper)selectedItem).getParentListItem());
            onParentListItemCollapsed(selectedPosition);
        }
        selectedItem = item;
        // The position is read after the collapse, because removing the old parent's children
        // shifts later rows: with A at 0 holding two children and B at 3, closing A moves B to 1.
        selectedPosition = mItemList.indexOf(item);
        expandParent(((ParentWrapper)item).getParentListItem());
    }

}

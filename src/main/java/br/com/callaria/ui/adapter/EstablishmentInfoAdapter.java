/*
 * Lists an establishment's filter groups, one row per group with its icon, its name and a
 * comma-joined list of its sub-filters. The constructor and setFilters both drop the group named
 * "Preços", copy the rest into the adapter's own list and sort it by getOrder ascending. Rows
 * therefore appear in that order whichever path filled them.
 */
package br.com.callaria.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.callaria.R;
import br.com.callaria.model.Filter;
import br.com.callaria.ui.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EstablishmentInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Filter> filters = new ArrayList<>();

    public EstablishmentInfoAdapter(List<Filter> filters) {
        this.filters.addAll(filterOutPrices(filters));
        sortFilters();
    }

    /**
     * Returns a new list and leaves the argument unchanged; names are compared exactly, so any
     * other spelling or casing is kept.
     */
    private List<Filter> filterOutPrices(List<Filter> filters){
        List<Filter> newFilters = new ArrayList<>();
        for(Filter filter: filters){
            if(!"Preços".equals(filter.getName())){
                newFilters.add(filter);
            }
        }
        return newFilters;
    }

    private void sortFilters() {
        Collections.sort(this.filters, new Comparator<Filter>() {
            @Override
            public int compare(Filter o1, Filter o2) {
                // Three-way comparison on getOrder: orders 2 and 5 give -1, so 2 comes first.
                // Collections.sort is stable, so groups with equal order keep their input order.
                return o1.getOrder() < o2.getOrder() ? -1 : o1.getOrder() == o2.getOrder() ? 0 : 1;
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EstablishmentCategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_establishment_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EstablishmentCategoryHolder categoryHolder = (EstablishmentCategoryHolder) holder;
        categoryHolder.bind(filters.get(position));
    }

    public void setFilters(List<Filter> filters){
        // A null list is ignored: the current rows stay and nothing is notified.
        if(filters != null) {
            this.filters.clear();
            this.filters.addAll(filterOutPrices(filters));
            sortFilters();
            notifyDataSetChanged();
        }
    }

    class EstablishmentCategoryHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_establishment_category_iv_icon)
        ImageView ivIcon;

        @BindView(R.id.item_establishment_category_tv_category)
        TextView tvCategory;

        @BindView(R.id.item_establishment_category_tv_subcategory)
        TextView tvSubcategory;

        public EstablishmentCategoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(Filter filter) {
            // The image is loaded only when an icon string is present.
            if (!TextUtils.isEmpty(filter.getIcon())) {
                BaseActivity.loadImage(filter.getIcon(), ivIcon);
            }
            tvCategory.setText(filter.getName());
            String text = "";
            // Each name gets ", " appended, so sub-filters A and B build "A, B, ", which the trim
            // below cuts to "A, B". With no sub-filters the text stays empty.
            if (filter.categories != null) {
                for (Filter f : filter.categories) {
                    text += f.getName() + ", ";
                }
            }
            if(text.length() > 2) {
                text = text.substring(0, text.length() - 2);
            }
            tvSubcategory.setText(text);
        }
    }
}

/*
 * Shows one row per business day: the day's name and its opening intervals on one line. The
 * constructor copies the given days into the adapter's own list, onCreateViewHolder inflates
 * item_business_day, and onBindViewHolder passes the day at that position to the holder's bind.
 * bind sorts that day's hours by start time, formats each begin and end pair with a string
 * resource pattern and joins them with a bullet separator. When a day has no hours, it shows the
 * closed message instead.
 */
package br.com.callaria.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.callaria.R;
import br.com.callaria.model.BusinessDay;
import br.com.callaria.model.BusinessHour;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BusinessDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled by addAll in the constructor, so later changes to the caller's list do not reach the
     * adapter.
     */
    List<BusinessDay> days = new ArrayList<>();

    public BusinessDayAdapter(List<BusinessDay> days) {
        this.days.addAll(days);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BusinessDayHolder createHolder(ViewGroup parent, int viewType) {
        return new BusinessDayHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_day, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDay((BusinessDayHolder) holder, position);
    }

    public void bindDay(BusinessDayHolder daysHolder, int position) {
        daysHolder.bind(this.days.get(position));
    }

    class BusinessDayHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_business_hour_tv_day)
        TextView tvDay;
        @BindView(R.id.item_business_hour_tv_hour)
        TextView tvHour;

        public BusinessDayHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sorts in place, so the day's own hour list is reordered, not a copy.
         */
        private void sortHours(List<BusinessHour> businessHours) {
            Collections.sort(businessHours, new Comparator<BusinessHour>() {
                @Override
                public int compare(BusinessHour bh1, BusinessHour bh2) {
                    return compareByBegin(bh1, bh2);
                }

                private int compareByBegin(BusinessHour bh1, BusinessHour bh2) {
                    return toNumber(bh1.getBegin()) - toNumber(bh2.getBegin());
                }

                int toNumber(String hour) {
                    // Every non-digit is stripped, so "08:30" becomes 830 and "18:00" becomes
                    // 1800; 830 - 1800 is negative, so the earlier hour sorts first. A begin with
                    // no digits counts as 0 and sorts to the front.
                    String fixedHour = hour.replaceAll("\\D", "");
                    return fixedHour.isEmpty() ? 0 : Integer.parseInt(fixedHour);
                }
            });
        }

        void bind(BusinessDay day) {
            tvDay.setText(day.getName());
            final String separator = "   •   ";
            StringBuilder builder = new StringBuilder();
            // Null and empty hour lists both leave the builder empty, which selects the closed
            // message below.
            if (day.getBusinessHours() != null && !day.getBusinessHours().isEmpty()) {
                final String pattern = tvDay.getContext().getString(R.string.lbl_date_format_hour_to_hour);
                sortHours(day.getBusinessHours());
                for (BusinessHour hour : day.getBusinessHours()) {
                    builder.append(String.format(pattern, hour.getBegin(), hour.getEnd()));
                    builder.append(separator);
                }
                String value = builder.toString();
                // Removes the trailing separator, so "A   •   B   •   " becomes "A   •   B".
                builder.delete(value.length() - separator.length(), value.length());
            }
            if (!TextUtils.isEmpty(builder.toString())) {
                tvHour.setText(builder.toString());
            } else {
                tvHour.setText(R.string.msg_establishment_closed);
            }
        }
    }
}

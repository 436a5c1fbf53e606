package br.com.callaria.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.callaria.R;
import br.com.callaria.model.Shift;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter responsible for dealing with the schedules list.
 */
public class ShiftScheduleAdapter extends RecyclerView.Adapter {

    /**
     * Listener that is notified when a schedule is selected.
     */
    OnScheduleSelectedListener scheduleListener;

    /**
     * List of schedules displayed by this adapter.
     */
    List<Shift.Schedule> schedules = new ArrayList<>();

    /**
     * Position of the current selected schedule inside the schedules list.
     */
    int selectedPosition = -1;

    /**
     * Simple constructor.
     *
     * @param schedules - the schedules to be displayed.
     */
    public ShiftScheduleAdapter(List<Shift.Schedule> schedules) {
        // A null list leaves the adapter empty instead of failing; the list is copied, so later
        // changes to the caller's list are not shown.
        if (schedules != null)
            this.schedules.addAll(schedules);
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_turn_hour, parent, false);

        return new ScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScheduleViewHolder scheduleViewHolder = (ScheduleViewHolder) holder;
        // The position is passed with the item so the click handler can record which row is
        // selected.
        scheduleViewHolder.bind(schedules.get(position), position);
    }

    @Override
    public int getItemCount() {
        return schedules.size();
    }

    /**
     * Register a listener to being notified when an schedule is selected.
     *
     * @param listener - the listener to receive callbacks.
     */
    public void setScheduleListener(OnScheduleSelectedListener listener) {
        this.scheduleListener = listener;
    }

    /**
     * Sets the list of schedules to be displayed by this adapter. These schedules will substitute
     * the old list if any.
     *
     * @param schedules - the schedules to display.
     */
    public void setSchedules(List<Shift.Schedule> schedules) {
        this.schedules.clear();

        if (schedules != null) {
            this.schedules.addAll(schedules);
            // The selection is reset because the old index may point to a different schedule, or
            // past the end, of the new list.
            this.selectedPosition = -1;
        }

        notifyDataSetChanged();
    }

    /**
     * Interface used by the adapter to notifiy a selected schedule.
     */
    public interface OnScheduleSelectedListener {
        /**
         * Called by the adapter when an schedule is selected.
         *
         * @param schedule - the schedule selected.
         * @param position - the position of the schedule in the schedules list.
         */
        void onScheduleSelected(Shift.Schedule schedule, int position);
    }

    /**
     * ViewHolder resposible for the schedule representation.
     */
    class ScheduleViewHolder extends RecyclerView.ViewHolder {
        /* Represents an schedule. */
        TextView label;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            this.label = (TextView) itemView;
        }

        /**
         * Binds the schedule data to the ui.
         *
         * @param schedule - the schedule this views represents.
         * @param position - the position of the schedule inside the schedule list.
         */
        void bind(final Shift.Schedule schedule, final int position) {
            // Holders are recycled, so both branches set the selected state and the text color.
            // Otherwise a reused view keeps the highlight of the row it showed before.
            if (selectedPosition != position) {
                label.setSelected(false);
                label.setTextColor(ContextCompat.getColor(label.getContext(), R.color.text_primary));
            } else {
                label.setSelected(true);
                label.setTextColor(ContextCompat.getColor(label.getContext(), R.color.text_light));
            }

            label.setText(schedule.schedule);

            // The listener captures the position from this bind. setSchedules rebinds every row,
            // so the captured position is refreshed whenever the list is replaced.
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // refreshes the previously selected item, if any.
                    if (selectedPosition != -1) {
                        // The old selectedPosition must be used here, before it is overwritten
                        // below. -1 means nothing was selected yet.
                        ShiftScheduleAdapter.this.notifyItemChanged(selectedPosition);
                    }

                    // Marks the clicked label at once, without waiting for the row to be rebound.
                    label.setSelected(true);

                    // The new position is stored before the call below, so the rebound row takes
                    // the selected branch in bind.
                    selectedPosition = position;
                    ShiftScheduleAdapter.this.notifyItemChanged(selectedPosition);

                    // The listener is called last, once the adapter's selection state is already
                    // updated.
                    if (scheduleListener != null) {
                        scheduleListener.onScheduleSelected(schedule, position);
                    }
                }
            });
        }
    }
}

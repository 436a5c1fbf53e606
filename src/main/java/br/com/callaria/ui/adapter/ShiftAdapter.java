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
 * Adapter resposible for dealing with shifts list.
 */
public class ShiftAdapter extends RecyclerView.Adapter {

    /** Listens for selection events. */
    OnShiftSelectedListener shiftListener;

    /** Shifts displayed by this adapter. */
    List<Shift> shifts = new ArrayList<>();

    /** position of the current selected shift. */
    int selectedPosition = -1;

    /**
     * Simple constructor.
     *
     * @param shifts - the shifts to display.
     */
    public ShiftAdapter(List<Shift> shifts) {
        // A null list leaves the adapter empty; the items are copied into the adapter's own list.
        if (shifts != null)
            this.shifts.addAll(shifts);
    }

    @Override
    public ShiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_turn_hour, parent, false);

        return new ShiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShiftViewHolder shiftViewHolder = (ShiftViewHolder) holder;
        shiftViewHolder.bind(shifts.get(position), position);
    }

    @Override
    public int getItemCount() {
        return shifts.size();
    }

    /**
     * Register a listener that will receive callbacks from this adapter.
     *
     * @param listener - the listener to register.
     */
    public void setShiftListener(OnShiftSelectedListener listener) {
        this.shiftListener = listener;
    }

    /**
     * Sets the shifts to be displayed by this adapter. These shifts will replace the previous
     * list if any.
     *
     * @param shifts - the shift that will be displayed.
     */
    public void setShifts(List<Shift> shifts) {
        this.shifts.clear();

        if (shifts != null) {
            this.shifts.addAll(shifts);
            // The selection is cleared so an index from the previous list does not highlight a row
            // of the new one.
            this.selectedPosition = -1;
        }

        notifyDataSetChanged();
    }

    /**
     * Listens for shift selection.
     */
    public interface OnShiftSelectedListener {
        void onShiftSelected(Shift shift, int position);
    }

    /**
     * ViewHolder responsible for the shift representation.
     */
    class ShiftViewHolder extends RecyclerView.ViewHolder {
        /** Represents a Shift. */
        TextView label;

        public ShiftViewHolder(View itemView) {
            super(itemView);
            this.label = (TextView) itemView;
        }

        void bind(final Shift shift, final int position) {
            // Both state and color are set in each branch, because recycled holders would
            // otherwise keep a previous row's highlight.
            if (selectedPosition != position) {
                label.setSelected(false);
                label.setTextColor(ContextCompat.getColor(label.getContext(), R.color.text_primary));
            } else {
                label.setSelected(true);
                label.setTextColor(ContextCompat.getColor(label.getContext(), R.color.text_light));
            }
            label.setText(shift.name);

            // The position captured here is refreshed on every bind; setShifts rebinds all rows
            // when the list is replaced.
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // if the selected position is not -1 we have a previous selected shift.
                    if (selectedPosition != -1) {
                        // we deselect the previous selected shift.
                        ShiftAdapter.this.notifyItemChanged(selectedPosition);
                    }

                    // we select the new shift.
                    label.setSelected(true);

                    // saves the new position and notifies the adapter for the ui change.
                    selectedPosition = position;
                    // selectedPosition is assigned before this call, so the rebound row renders as
                    // selected.
                    ShiftAdapter.this.notifyItemChanged(selectedPosition);

                    // notify the new shift selection.
                    if (shiftListener != null) {
                        shiftListener.onShiftSelected(shift, position);
                    }
                }
            });
        }
    }
}

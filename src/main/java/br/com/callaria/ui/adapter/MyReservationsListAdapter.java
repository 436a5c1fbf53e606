/*
 * Lists reservations as rows showing the establishment name, reservation code, start date, start
 * hour and attendee count, and reports row taps through an optional OnReservationClickListener.
 * The adapter keeps its own copy of the list given to the constructor and has no method to change
 * it afterwards, so a new list needs a new adapter. The listener is read when a tap happens, so
 * setListener may be called before or after rows are bound.
 */
package br.com.callaria.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.callaria.R;
import br.com.callaria.model.Establishment;
import br.com.callaria.model.Reservation;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyReservationsListAdapter extends RecyclerView.Adapter<MyReservationsListAdapter.ReservationHolder> {

    List<Reservation> reservations = new ArrayList<>();
    OnReservationClickListener listener;

    public MyReservationsListAdapter(List<Reservation> reservations) {
        // Copies the entries, so later changes to the caller's list are not seen; a null list
        // fails here.
        this.reservations.addAll(reservations);
    }

    @Override
    public int getItemCount() {
        return reservations.size();
    }

    @Override
    public ReservationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_reservations, parent, false);
        return new ReservationHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReservationHolder holder, int position) {
        holder.bindReservation(reservations.get(position));

    }

    public void setListener(OnReservationClickListener listener) {
        this.listener = listener;
    }

    class ReservationHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_my_reservations_tv_establishment)
        TextView tvEstablishment;
        @BindView(R.id.item_my_reservations_tv_code)
        TextView tvCode;
        @BindView(R.id.item_my_reservations_tv_date)
        TextView tvDate;
        @BindView(R.id.item_my_reservations_tv_hour)
        TextView tvHour;
        @BindView(R.id.item_my_reservations_tv_people)
        TextView tvPeople;

        SimpleDateFormat dateFormat;
        SimpleDateFormat hourFormat;
        View itemView;

        public ReservationHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.itemView = itemView;

            // Both formats are built once per holder from string resources, so their patterns come
            // from resources rather than code.
            dateFormat = new SimpleDateFormat(itemView.getContext().getString(R.string.lbl_date_format_my_reservations_list));
            hourFormat = new SimpleDateFormat(itemView.getContext().getString(R.string.lbl_hour_format_my_reservations_list));
        }

        void bindReservation(final Reservation reservation) {
            // The establishment name is written only when both the container and its converted
            // model exist.
            if(reservation.getEstablishmentContainer() != null) {
                Establishment establishment = reservation.getEstablishmentContainer().toModel();
                if(establishment != null) {
                    tvEstablishment.setText(establishment.getTradingName());
                }
            }

            // The resource string is a format pattern whose placeholder receives the reservation
            // code.
            tvCode.setText(String.format(itemView.getContext().getString(R.string.lbl_reservation_x), reservation.getCode()));
            // The date and the hour come from the same begin date, formatted with the two
            // patterns; without a date, both fields are left untouched.
            if(reservation.getBeginDate() != null) {
                tvDate.setText(dateFormat.format(reservation.getBeginDate()));
                tvHour.setText(hourFormat.format(reservation.getBeginDate()));
            }

            tvPeople.setText(String.valueOf(reservation.getQntAttendees()));

            // A new click listener is made on each bind and captures this row's reservation; the
            // listener field is read at tap time, and a null listener makes the tap do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        listener.onReservationClick(reservation);
                    }
                }
            });
        }

    }

    public interface OnReservationClickListener {
        void onReservationClick(Reservation reservation);
    }

}

/*
 * Shows one page of reservations in a vertical list with swipe-to-refresh, or an empty-state
 * message when there are none. On first creation the list and sort choice come from the arguments;
 * after recreation they come from saved state. They are sorted by begin or end date each time the
 * view is built. A swipe broadcasts a refresh request for the parent reservations fragment instead
 * of loading here, and a tap opens the detail screen.
 */
package br.com.callaria.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.callaria.R;
import br.com.callaria.model.Reservation;
import br.com.callaria.ui.ReservationDetailActivity;
import br.com.callaria.ui.adapter.MyReservationsListAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MyReservationsListFragment extends BaseNetworkFragment
        implements SwipeRefreshLayout.OnRefreshListener, MyReservationsListAdapter.OnReservationClickListener {

    @BindView(R.id.my_reservation_list_srl_refresh)
    SwipeRefreshLayout srlRefresh;

    @BindView(R.id.my_reservation_list_tv_recycler)
    RecyclerView rvReservations;

    @BindView(R.id.my_reservation_list_tv_error)
    LinearLayout llError;

    @BindView(R.id.error_tv_message)
    TextView tvError;

    MyReservationsListAdapter adapter;

    List<Reservation> reservations;

    public static MyReservationsListFragment newInstance(List<Reservation> list) {
        return newInstance(list, false);
    }

    /**
     * A null list becomes an empty one, so onCreateView can always unwrap and sort it, and then
     * shows the empty message.
     */
    public static MyReservationsListFragment newInstance(List<Reservation> list, boolean sortByEndDate) {
        MyReservationsListFragment fragment = new MyReservationsListFragment();

        Bundle args = new Bundle();
        list = list == null ? new ArrayList<Reservation>() : list;
        args.putBoolean("extra_use_end_date_order", sortByEndDate);
        args.putParcelable("extra_reservations", Parcels.wrap(list));

        fragment.setArguments(args);

        return fragment;
    }

    private void showError(boolean hasError, String message) {
        if (hasError) {
            tvError.setText(message);
            llError.setVisibility(View.VISIBLE);
            rvReservations.setVisibility(View.GONE);
        } else {
            llError.setVisibility(View.GONE);
            rvReservations.setVisibility(View.VISIBLE);
        }
    }

    // Reservations without a date come first; with end-date order, those fall back to descending id.
    private void sortReservations(List<Reservation> list, final boolean useEndDate) {
        Collections.sort(list, new Comparator<Reservation>() {
            @Override public int compare(Reservation r1, Reservation r2) {
                Date date1 = useEndDate ? r1.getEndDate() : r1.getBeginDate();
                Date date2 = useEndDate ? r2.getEndDate() : r2.getBeginDate();

                // A dated item always compares greater than an undated one, and dated pairs go in
                // ascending order. Example: begin dates day 3, none and day 1 sort as none, day 1,
                // day 3.
                if (r1 != null && date1 != null) {
                    return r2 != null && date2 != null ? date1.compareTo(date2) : 1;
                } else {
                    if (r2 != null && date2 != null) {
                        return -1;
                    } else {
                        // Two undated reservations: in end-date order the higher id comes first,
                        // so ids 7 and 4 give 7, 4. In begin-date order they compare equal, and
                        // the stable Collections.sort keeps their input order.
                        return useEndDate ? (r1.getId() > r2.getId() ? -1 : (r1.getId() < r2.getId() ? 1 : 0)) : 0;
                    }
                }
            }
        });
    }


    @Override public void onRefresh() {
        // Nothing is reloaded here; the parent fragment reacts to this action and updates the
        // pager adapter.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("fragment.myreservations.reservation_refresh"));
    }

    @Override public void onReservationClick(Reservation reservation) {
        ReservationDetailActivity.openEdited(getActivity(), reservation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_reservations_list, container, false);
        ButterKnife.bind(this, view);


        // After recreation, saved state wins over the arguments, so the list written in
        // onSaveInstanceState is shown rather than the one the factory passed.
        if (savedInstanceState == null) {
            reservations = Parcels.unwrap(getArguments().getParcelable("extra_reservations"));
            sortReservations(reservations, getArguments().getBoolean("extra_use_end_date_order"));
        } else {
            reservations = Parcels.unwrap(savedInstanceState.getParcelable("extra_reservations"));
            sortReservations(reservations, savedInstanceState.getBoolean("extra_use_end_date_order"));
        }

        adapter = new MyReservationsListAdapter(reservations);
        adapter.setListener(this);
        rvReservations.setAdapter(adapter);
        rvReservations.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        srlRefresh.setOnRefreshListener(this);
        srlRefresh.setRefreshing(false);

        // The empty check runs after sorting, on the same list the adapter holds.
        if (reservations.isEmpty()) {
            showError(true, getString(R.string.error_empty_reservations));
        } else {
            showError(false, "");
        }


        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("extra_reservations", Parcels.wrap(reservations));
        // The sort flag is copied from the arguments, so both bundles carry the same key and
        // onCreateView reads it the same way either path.
        outState.putBoolean("extra_use_end_date_order", getArguments().getBoolean("extra_use_end_date_order"));
    }
}

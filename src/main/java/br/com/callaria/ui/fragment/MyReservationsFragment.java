/*
 * Hosts the user's reservations in a tabbed pager and keeps them in step with the server and the
 * local store. onResume starts a load while needsRefresh is set. With a connection, reservations
 * are fetched for the user and the last saved update time, stored on a worker thread, reloaded
 * from the store and pushed to the adapter. Notifications for active reservations are then
 * rescheduled. Offline or on error, the stored list is shown instead. Two local broadcasts drive
 * it: a refresh request reloads from the server, while a change notice shows stored data and marks
 * the next resume for a fetch.
 */
package br.com.callaria.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.com.callaria.R;
import br.com.callaria.model.Establishment;
import br.com.callaria.model.Rating;
import br.com.callaria.model.Reservation;
import br.com.callaria.model.User;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.network.CallariaService;
import br.com.callaria.network.ResponseCallback;
import br.com.callaria.ui.adapter.ReservationsPagerAdapter;
import br.com.callaria.util.NetworkUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class MyReservationsFragment extends BaseNetworkFragment {

    @BindView(R.id.my_reservations_tabs)
    TabLayout tabLayout;

    @BindView(R.id.my_reservations_view_pager)
    ViewPager viewPager;

    @BindView(R.id.my_reservations__pb_progress)
    ProgressBar pbLoading;

    /**
     * Created in onCreateView and shared by every load path; loads reach the pages only through
     * adapter.update.
     */
    ReservationsPagerAdapter adapter;

    /**
     * Holds the list last shown, and each reload replaces it.
     */
    List<Reservation> reservations = new ArrayList<>();

    /**
     * Starts true so the first onResume fetches; cleared after each resume-triggered load and set
     * again by changeReceiver.
     */
    boolean needsRefresh = true;

    public static MyReservationsFragment newInstance() {
        return new MyReservationsFragment();
    }

    /**
     * Saves each establishment and rating before the reservation that refers to them, so the
     * associations point at stored rows. The work runs off the main thread, and the reloaded list
     * is posted back to the UI thread, where the notifications of the stored active reservations
     * are scheduled again.
     */
    private void saveReservations(final List<Reservation> list, final long userId) {
        new Thread(new Runnable() {
            @Override public void run() {
                for (Reservation reservation : list) {
                    if (reservation.getEstablishment() != null) {
                        Establishment establishment = reservation.getEstablishment();
                        establishment.save();
                        reservation.associateEstablishment(establishment);
                    }

                    if (reservation.getRating() != null) {
                        Rating rating = reservation.getRating();
                        rating.save();
                        reservation.associateRating(rating);
                    }
                    reservation.save();
                }
                // The pager is fed from the store, not from the response, so it shows every stored
                // reservation, not only the ones just received.
                reservations = Reservation.findAll();
                // Posts back only while the fragment is still attached.
                if (isAdded())
                getActivity().runOnUiThread(new Runnable() {
                    @Override public void run() {
                        adapter.update(reservations);
                        setLoading(false);

                        List<Reservation> activeReservations = Reservation.findAllActive();
                        rescheduleNotifications(userId, activeReservations);
                    }
                });
            }
        }).start();
    }

    /**
     * loadReservations turns the spinner on; the error callback or the posted save result turns it
     * off again.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            pbLoading.setVisibility(View.VISIBLE);
            viewPager.setVisibility((View.GONE));
        } else {
            pbLoading.setVisibility(View.GONE);
            viewPager.setVisibility((View.VISIBLE));
        }
    }

    private void loadReservations() {
        // Offline, the server is skipped entirely and the spinner is never shown.
        if (!NetworkUtils.isConnected(getActivity())) {
            loadLocalReservations();
            return;
        }

        setLoading(true);
        final long userId = User.getUser(getActivity()).getId();
        // lastUpdate is passed with the user id to getReservations; onSuccess advances it to the
        // current time right after the save thread starts, not when saving ends.
        long lastUpdate = User.getLastReservationUpdate(getActivity());


        ResponseCallback<List<Reservation>> callback = new ResponseCallback<List<Reservation>>() {
            @Override public void onError(Call<ApiResponse<List<Reservation>>> call, Throwable throwable, String error) {
                // Callbacks can arrive after the fragment is detached, so each one checks isAdded
                // before touching views or the activity.
                if (isAdded()) {
                    setLoading(false);
                    // A server message is shown when present, otherwise the generic error text;
                    // either way the stored reservations are shown afterwards.
                    if (!TextUtils.isEmpty(error)) {
                        showToast(error);
                    } else {
                        Toast.makeText(getActivity(), R.string.error_generic, Toast.LENGTH_SHORT).show();
                    }
                    loadLocalReservations();
                }
            }

            @Override public void onSuccess(Call<ApiResponse<List<Reservation>>> call, List<Reservation> list) {

                if (isAdded()) {
                    saveReservations(list, userId);

                    User.saveLastReservationUpdate(getActivity(), new Date().getTime());
                }
            }
        };

        CallariaService.getInstance().getReservations(userId, lastUpdate).enqueue(callback);
    }

    private void loadLocalReservations() {
        List<Reservation> list = Reservation.findAll();
        // A null or empty store result leaves the current list and adapter untouched.
        if (list != null && !list.isEmpty()) {
            reservations = list;
            adapter.update(reservations);
        }

    }

    public void rescheduleNotifications(final long userId, final List<Reservation> activeReservations) {
        // With no active reservations this returns before cancelling, so notifications already
        // scheduled stay in place.
        if (activeReservations == null || activeReservations.size() == 0) { return; }

        Reservation.cancelAllLocalNotifications(getActivity(), userId);
        Reservation.scheduleNotifications(getActivity(), userId, activeReservations);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_reservations, container, false);
        ButterKnife.bind(this, view);

        adapter = new ReservationsPagerAdapter(getActivity(), getChildFragmentManager(), reservations);

        viewPager.setAdapter(adapter);
        // Keeps all tab pages in memory at once, using the adapter's page count at this point.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        tabLayout.setupWithViewPager(viewPager);

        // Receivers follow the view lifecycle and are removed in onDestroyView; the refresh action
        // is the one MyReservationsListFragment sends on swipe.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(changeReceiver, new IntentFilter("fragment.myreservations.reservation_change"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("fragment.myreservations.reservation_refresh"));

        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(changeReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override public void onReceive(Context context, Intent intent) {
            if (isAdded()) {
                loadReservations();
            }
        }
    };

    /**
     * Only the store is reread now; the server fetch waits for the next onResume through
     * needsRefresh.
     */
    BroadcastReceiver changeReceiver = new BroadcastReceiver() {

        @Override public void onReceive(Context context, Intent intent) {
            if (isAdded()) {
                needsRefresh = true;
                loadLocalReservations();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared after the load starts, so later resumes do not fetch again until
        // changeReceiver sets it.
        if (needsRefresh) {
            loadReservations();
            needsRefresh = false;
        }
    }
}

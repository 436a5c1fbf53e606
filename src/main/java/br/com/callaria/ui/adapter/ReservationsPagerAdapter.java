/*
 * Pages a user's reservations into three tabs, active, completed and canceled, each a
 * MyReservationsListFragment built from its own list. distribute sorts reservations into those
 * lists by status, both from the constructor and from update, which clears the lists first. update
 * then relies on getItemPosition returning POSITION_NONE, so the pager discards and rebuilds every
 * page with the new lists.
 */
package br.com.callaria.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.callaria.R;
import br.com.callaria.model.Reservation;
import br.com.callaria.ui.fragment.MyReservationsListFragment;

import java.util.ArrayList;
import java.util.List;

public class ReservationsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The order must match the page indexes in getItem(position): 0 actives, 1 completed, 2
     * canceled. getCount() is derived from this length.
     */
    private static final int[] titleResIds = {
        R.string.title_tab_actives, R.string.title_tab_completed,
        R.string.title_tab_canceled
    };

    /**
     * Filled only by distribute; a reservation whose status matches none of its cases appears in
     * no tab.
     */
    List<Reservation> activeReservations = new ArrayList<>();
    List<Reservation> completedReservations = new ArrayList<>();
    List<Reservation> canceledReservations = new ArrayList<>();

    Context context;

    public ReservationsPagerAdapter(Context context, FragmentManager fragmentManager, List<Reservation> reservations) {
        super(fragmentManager);
        this.context = context;
        distribute(reservations);
    }

    private void distribute(List<Reservation> reservations) {
        for(Reservation reservation : reservations) {
            // Example: a reservation waiting for checkout goes to active, one canceled by time
            // goes to canceled, and one completed without checkout goes to completed.
            switch(reservation.getStatus()) {
                case Reservation.STATUS_WAITING_CHECKIN:
                case Reservation.STATUS_WAITING_CHECKOUT:
                    this.activeReservations.add(reservation);
                    break;
                case Reservation.STATUS_CANCELED_BY_USER:
                case Reservation.STATUS_CANCELED_BY_ESTABLISHMENT:
                case Reservation.STATUS_CANCELED_BY_TIME:
                    this.canceledReservations.add(reservation);
                    break;
                case Reservation.STATUS_COMPLETED:
                case Reservation.STATUS_COMPLETED_WITHOUT_CHECKOUT:
                    this.completedReservations.add(reservation);
                    break;
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch(position) {
            case 0:
                fragment = MyReservationsListFragment.newInstance(activeReservations);
                break;
            case 1:
                fragment = MyReservationsListFragment.newInstance(completedReservations, true);
                break;
            case 2:
                fragment = MyReservationsListFragment.newInstance(canceledReservations, true);
                break;
            // While getCount is 3, the pager asks only for positions 0 to 2, so this branch is not
            // reached through it.
            default:
                fragment = new Fragment();
        }
        return fragment;
    }

    public void update(List<Reservation> reservations) {
        // Clearing before redistributing keeps a reservation from appearing twice across updates.
        this.activeReservations.clear();
        this.completedReservations.clear();
        this.canceledReservations.clear();
        distribute(reservations);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titleResIds.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page is still valid. After
        // notifyDataSetChanged it destroys and recreates each page, so the fragments receive the
        // refreshed lists.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be 0 to 2; any other value overruns titleResIds and throws
        // ArrayIndexOutOfBoundsException.
        return context.getString(titleResIds[position]);
    }

}

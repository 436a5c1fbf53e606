/*
 * Drives the main screen's reservations page under Robolectric and reads each tab back as a list
 * of shown texts, to check the three tabs online, offline and after a pull to refresh.
 * myReservations builds a new MainActivity and switches it to the reservations page. tab selects a
 * pager position and finds the visible child fragment, and rows turns that fragment into either
 * its row codes or its single empty-state message. The one test signs in and waits for the sync,
 * then clears the active network, builds a new screen, restores the network and refreshes, so the
 * order of those steps is the scenario.
 */
package br.com.callaria.ui.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.callaria.R;
import br.com.callaria.TestSupport;
import br.com.callaria.model.Reservation;
import br.com.callaria.model.User;
import br.com.callaria.network.CallariaService;
import br.com.callaria.ui.MainActivity;
import br.com.callaria.ui.fragment.MyReservationsListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My reservations on the home screen: three tabs from the server, kept for offline use, refreshed by a pull. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MyReservationsTest extends TestSupport {

    /**
     * Builds a new MainActivity through its whole lifecycle and asks it for the reservations page.
     * Each call gives an independent activity, which the offline part relies on.
     */
    private MainActivity myReservations() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onPageRequested(R.id.main_item_reservations);
        // Draining the main looper lets the page's fragment transaction and pager settle before
        // any view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The tab's page, shown as a swipe to it shows it; null while the pager shows no page. */
    private static MyReservationsListFragment tab(MainActivity main, int position) {
        ((ViewPager) main.findViewById(R.id.my_reservations_view_pager)).setCurrentItem(position, false);
        // Idling lets the pager attach and mark the selected page before the child fragments are
        // scanned. Without it, the previously selected page could still be the visible one.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        for (Fragment page : host.getChildFragmentManager().getFragments()) {
            // The pager keeps neighbouring pages alive as well, so the user-visible hint picks the
            // selected one, and null entries or pages without a view are skipped. For example,
            // after setCurrentItem(1), pages 0 and 2 may also exist, but only page 1 passes.
            if (page != null && page.getUserVisibleHint() && page.getView() != null) return (MyReservationsListFragment) page;
        }
        return null;
    }

    /** The codes the tab's rows show, or its empty text. */
    private static List<String> rows(MainActivity main, int position) {
        MyReservationsListFragment tab = tab(main, position);
        List<String> rows = new ArrayList<>();
        // A null tab gives an empty list, so a caller that waits for a match keeps waiting instead
        // of failing on a cast or a null view.
        if (tab == null) return rows;
        View page = tab.getView();
        // When the error view is visible, the list is treated as empty and only its message is
        // returned. An empty tab therefore reads as one string, as the final assertion of the test
        // expects.
        if (page.findViewById(R.id.my_reservation_list_tv_error).getVisibility() == View.VISIBLE) {
            rows.add(((TextView) page.findViewById(R.id.error_tv_message)).getText().toString());
            return rows;
        }
        RecyclerView list = (RecyclerView) page.findViewById(R.id.my_reservation_list_tv_recycler);
        // Only children the RecyclerView has laid out are read. The very tall screen qualifier on
        // the class gives every row room to be laid out at once.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.item_my_reservations_tv_code)).getText().toString());
        }
        return rows;
    }

    @Test
    public void theTabsComeFromTheServerStayOfflineAndRefreshOnPull() throws Exception {
        User user = signIn();
        final MainActivity pager = myReservations();
        assertEquals("Ativas", ((ViewPager) pager.findViewById(R.id.my_reservations_view_pager)).getAdapter().getPageTitle(0));
        // The test waits until the first tab holds exactly the one active reservation, which shows
        // the server data has arrived. Positions 0, 1 and 2 are the active, completed and
        // cancelled tabs.
        await("synced", () -> rows(pager, 0).equals(Arrays.asList("Reserva K7P2QX")));
        // Completed: the oldest end first; cancelled with the establishment's reason kept.
        assertEquals(Arrays.asList("Reserva B9WN4C", "Reserva M3TR8A"), rows(pager, 1));
        assertEquals(Arrays.asList("Reserva H5ZD6E"), rows(pager, 2));
        // Four stored rows match the tabs' counts, 1 + 2 + 1, so the database holds every tab's
        // reservations and not only the active one.
        assertEquals(4, Reservation.findAll().size());
        // The stored active reservation's reminders are scheduled.
        assertFalse(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());

        // Offline, the screen shows what the database keeps.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back after the offline part.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is how the connectivity shadow reports that there is no
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A new activity is built so the page loads afresh while offline. The earlier activity is
        // left as it was.
        final MainActivity offline = myReservations();
        await("from the database", () -> rows(offline, 0).equals(Arrays.asList("Reserva K7P2QX")));
        assertEquals(Arrays.asList("Reserva H5ZD6E"), rows(offline, 2));

        // Back online, a reservation cancelled elsewhere moves tabs after a pull to refresh.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The cancellation goes straight through the service with the signed-in user's id, so only
        // the server knows of it until the refresh.
        fetch(CallariaService.getInstance().cancelReservation(1, user.getId()));
        ((SwipeRefreshLayout.OnRefreshListener) tab(offline, 0)).onRefresh();
        // Two cancelled rows, H5ZD6E plus the one just cancelled, show that the refresh landed.
        // The active tab is then left with only its empty message.
        await("refreshed", () -> rows(offline, 2).size() == 2);
        assertEquals(Arrays.asList("Nenhuma reserva por aqui."), rows(offline, 0));
    }
}

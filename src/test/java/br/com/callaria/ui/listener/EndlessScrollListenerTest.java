package br.com.callaria.ui.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The endless list's paging, on a list that shows a header and a loader row besides its pages. */
@RunWith(RobolectricTestRunner.class)
public class EndlessScrollListenerTest {

    /** A list of `count` plain rows, every one of them on screen. */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setMinimumHeight(10);
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Test
    public void asksForTheNextPageOnlyOnceThePageBeforeItHasLandedAgainAfterAReset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        list.setLayoutManager(layout);
        Rows rows = new Rows();
        rows.count = 2; // header and loader: page 1 is on its way
        list.setAdapter(rows);
        final List<Integer> pages = new ArrayList<>();
        EndlessScrollListener listener = new EndlessScrollListener(layout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                pages.add(page);
            }
        };
        list.addOnScrollListener(listener);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), pages);

        show(rows, 7); // header, page 1 and the suggest row
        assertEquals(Arrays.asList(1), pages);

        rows.count = 2; // a reload: the list starts over with header and loader
        listener.reset();
        show(rows, 2);
        assertEquals(Arrays.asList(1), pages);
        show(rows, 7);
        assertEquals(Arrays.asList(1, 1), pages);
    }

    private static void show(Rows rows, int count) {
        rows.count = count;
        rows.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Requests the next page when the user scrolls within visibleThreshold rows of the end of a
 * RecyclerView. onScrolled reads the item count and the last visible position from the layout
 * manager. It ends the loading state once the count grows past previousTotal, then calls
 * onLoadMore with the next page number and sets loading again. reset goes back to the starting
 * page and takes the current count as the new baseline.
 */
package br.com.callaria.ui.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotal = 0;
    /**
     * Starts true, so no load fires until the list first holds more items than previousTotal,
     * which starts at the rows already shown (a header or a loader row, say), not at 0.
     */
    private boolean loading = true;
    private int startingPageIndex = 0;

    RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        reset();
    }

    public int findMaxValue(int[] arr) {
        // Returns the largest entry, or 0 for an empty array.
        int max = 0;
        for (int i = 0; i < arr.length; i++) {
            if (i == 0) {
                max = arr[i];
            } else if (arr[i] > max) {
                max = arr[i];
            }
        }
        return max;
    }

    public void reset() {
        this.currentPage = this.startingPageIndex;
        this.previousTotal = layoutManager.getItemCount();
        this.loading = true;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {

        int totalItemCount = layoutManager.getItemCount();
        int lastVisibileItemPosition = 0;

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered grids report one last position per span, so the largest of them is used.
            lastVisibileItemPosition = this.findMaxValue(((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null));
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibileItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibileItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }


        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example: with 20 items and the last visible at 16, 16 + 5 = 21 > 20, so page currentPage
        // + 1 is requested.
        if (!loading && (lastVisibileItemPosition + visibleThreshold) > totalItemCount) {
            currentPage += 1;
            onLoadMore(currentPage, totalItemCount, view);
            // Set after the callback, so no further page is requested until the item count grows
            // past the new previousTotal.
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}

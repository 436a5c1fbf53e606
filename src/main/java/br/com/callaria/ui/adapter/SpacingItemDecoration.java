package br.com.callaria.ui.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A decoration responsible with the layout's spacing.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean includeTopEdge;

    public SpacingItemDecoration(int spacing, boolean includeTopEdge) {
        this.spacing = spacing;
        this.includeTopEdge = includeTopEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Every item gets the spacing on its left, right and bottom. For example, with spacing 8,
        // each side gets 8 pixels.
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        // Add top margin only for the first item to avoid double space between items
        if (parent.getChildAdapterPosition(view) == 0 && includeTopEdge) {
            // The top gets the spacing only when both conditions hold; every other item gets 0 on
            // top.
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }
    }
}

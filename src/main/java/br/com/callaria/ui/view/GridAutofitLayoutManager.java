package br.com.callaria.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

/**
 * Simple GridLayout to get item size based on width with auto fit column and
 * size that doesn't waste space
 *
 */
public class GridAutofitLayoutManager extends GridLayoutManager {

    /**
     * Width of one column in pixels, always positive once a constructor has run.
     */
    private int      columnWidth;
    /**
     * True when the span count must be recomputed on the next layout pass.
     */
    private boolean  dirty = true;

    public GridAutofitLayoutManager ( Context context, int columnWidth ) {
        // Span count 1 is only a placeholder; the real count needs the view's size, which is known
        // first in onLayoutChildren.
        super( context, 1 );
        setColumnWidth( resolveColumnWidth( context, columnWidth ) );
    }

    public GridAutofitLayoutManager ( Context context, int columnWidth, int orientation, boolean reverseLayout ) {
        super( context, 1, orientation, reverseLayout );
        setColumnWidth( resolveColumnWidth( context, columnWidth ) );
    }

    /**
     * A non-positive width falls back to 48dp; at a density of 2.0 that is 96px.
     */
    private int resolveColumnWidth ( Context context, int columnWidth ) {
        return columnWidth <= 0 ? (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics() ) : columnWidth;
    }

    @Override
    public void onLayoutChildren ( RecyclerView.Recycler recycler, RecyclerView.State state ) {
        // Recomputes only after the column width has changed, once the view has a size. A later
        // size change alone keeps the current count.
        if ( dirty && columnWidth > 0 && getWidth() > 0 && getHeight() > 0 ) {
            int totalSpace;
            if ( getOrientation() == LinearLayoutManager.VERTICAL ) {
                totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
            } else {
                totalSpace = getHeight() - getPaddingTop() - getPaddingBottom();
            }
            // At least one span, even when the space is narrower than a column.
            // Example: 1080px of space with 300px columns gives 3 spans.
            int spanCount = Math.max( 1, totalSpace / columnWidth );
            setSpanCount( spanCount );
            dirty = false;
        }
        super.onLayoutChildren( recycler, state );
    }

    public void setColumnWidth ( int columnWidth ) {
        // Ignores non-positive widths and repeats of the current width, so a layout pass only
        // recomputes after a real change.
        if ( columnWidth > 0 && columnWidth != this.columnWidth ) {
            this.columnWidth = columnWidth;
            dirty = true;
        }
    }

}

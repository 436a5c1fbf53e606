/*
 * Turns AppBarLayout offset updates into three states and calls onStateChanged only when the state
 * differs from the last one, which is kept in a field.
 */
package br.com.callaria.ui.listener;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts at IDLE, so a first update between the ends fires nothing, while a first update at
     * either end fires.
     */
    private AppBarState state = AppBarState.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

        // Offset 0 means fully expanded. An offset whose absolute value reaches
        // getTotalScrollRange, such as -300 with a range of 300, means fully collapsed. Anything
        // between is IDLE.
        if (offset == 0) {// This means is fully expended
            if (state != AppBarState.EXPANDED) {
                onStateChanged(appBarLayout, AppBarState.EXPANDED);
            }
            state = AppBarState.EXPANDED;
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {// This means is fully collapsed

            if (state != AppBarState.COLLAPSED) {
                onStateChanged(appBarLayout, AppBarState.COLLAPSED);
            }
            state = AppBarState.COLLAPSED;
        } else {// This means is idle

            if (state != AppBarState.IDLE) {
                onStateChanged(appBarLayout, AppBarState.IDLE);
            }
            state = AppBarState.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarState state);

    public enum AppBarState {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}

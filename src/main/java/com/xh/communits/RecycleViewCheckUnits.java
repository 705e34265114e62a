package com.xh.communits;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView checks.
 */
public class RecycleViewCheckUnits {

    /**
     * True when the list cannot scroll further down: the shown part plus what is scrolled above
     * reaches the whole content height.
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }
}

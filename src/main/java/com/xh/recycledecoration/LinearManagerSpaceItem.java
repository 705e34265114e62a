/*
 * Adds equal space around each RecyclerView item and double space above the first item; a space of
 * 8 gives 8 on the left, right and bottom of every item, and 16 above item 0.
 */
package com.xh.recycledecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearManagerSpaceItem extends RecyclerView.ItemDecoration {

    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;

        // Add top margin only for the first item
        if (parent.getChildAdapterPosition(view) == 0)
            outRect.top = mSpace * 2;
    }

    public LinearManagerSpaceItem(int space) {
        this.mSpace = space;
    }
}

/*
 * Reserves a one-pixel strip below each RecyclerView item and paints a light gray bar in it under
 * every visible child except the last. getItemOffsets creates the space and onDraw fills it, both
 * using dividerHeight.
 */
package com.xh.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimplePaddingDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint = new Paint();
    private int dividerHeight;

    public SimplePaddingDecoration(Context context) {
        dividerPaint.setColor(Color.parseColor("#F1F1F2"));
        dividerHeight = 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom offset is set, so the gap sits under each item, where onDraw draws from
        // getBottom() to getBottom() + dividerHeight.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // The bar is inset 18 px inside the left padding and 25 px inside the right. For a width
        // of 1080 with no padding, it spans x = 18 to 1055.
        int dividerLeft = parent.getPaddingLeft() + 18;
        int dividerRight = parent.getWidth() - parent.getPaddingRight() - 25;
        // No divider is drawn below the last child
        for (int i = 0; i < childCount - 1; i++) {
            View view = parent.getChildAt(i);
            float dividerTop = view.getBottom();
            float dividerBottom = view.getBottom() + dividerHeight;
            if (i != childCount - 1) {
                canvas.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, dividerPaint);
            }
        }
    }
}

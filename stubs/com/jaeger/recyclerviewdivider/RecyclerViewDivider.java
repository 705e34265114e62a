// Stand-in for Jaeger's RecyclerViewDivider (not served): only the members this app calls.
package com.jaeger.recyclerviewdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider lines for a linear list. Orientation 1 (vertical list) draws horizontal lines, 0 vertical ones.
 * Style flags: 1 between items, 2 after the last item, 4 before the first item (3: after every item).
 * Size and margins are in dp; margins shorten the line at its two ends.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private static final int STYLE_BETWEEN = 1;
    private static final int STYLE_END = 2;
    private static final int STYLE_START = 4;

    private final int mOrientation;
    private final int mStyle;
    private final int mSize;
    private final int mMarginStart;
    private final int mMarginEnd;
    private final Paint mPaint = new Paint();

    private RecyclerViewDivider(Builder builder) {
        float density = builder.context.getResources().getDisplayMetrics().density;
        mOrientation = builder.orientation;
        mStyle = builder.style;
        mSize = Math.max(1, Math.round(builder.size * density));
        mMarginStart = Math.round(builder.marginLeft * density);
        mMarginEnd = Math.round(builder.marginRight * density);
        mPaint.setColor(builder.color);
    }

    private boolean vertical() {
        return mOrientation == 1;
    }

    private boolean hasAfter(int position, int count) {
        return position < count - 1 ? (mStyle & STYLE_BETWEEN) != 0 : (mStyle & STYLE_END) != 0;
    }

    private boolean hasBefore(int position) {
        return position == 0 && (mStyle & STYLE_START) != 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int before = hasBefore(position) ? mSize : 0;
        int after = hasAfter(position, state.getItemCount()) ? mSize : 0;
        if (vertical()) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical()) {
                int left = parent.getPaddingLeft() + mMarginStart;
                int right = parent.getWidth() - parent.getPaddingRight() - mMarginEnd;
                if (hasBefore(position)) {
                    int bottom = child.getTop() - lp.topMargin + Math.round(child.getTranslationY());
                    c.drawRect(left, bottom - mSize, right, bottom, mPaint);
                }
                if (hasAfter(position, count)) {
                    int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                    c.drawRect(left, top, right, top + mSize, mPaint);
                }
            } else {
                int top = parent.getPaddingTop() + mMarginStart;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - mMarginEnd;
                if (hasBefore(position)) {
                    int right = child.getLeft() - lp.leftMargin + Math.round(child.getTranslationX());
                    c.drawRect(right - mSize, top, right, bottom, mPaint);
                }
                if (hasAfter(position, count)) {
                    int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                    c.drawRect(left, top, left + mSize, bottom, mPaint);
                }
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int orientation = 1;
        private int style = STYLE_BETWEEN;
        private int color = 0xFFE0E0E0;
        private float size = 1f;
        private float marginLeft;
        private float marginRight;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public Builder setColorRes(@ColorRes int colorRes) {
            this.color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setSize(float size) {
            this.size = size;
            return this;
        }

        public Builder setMarginLeft(float marginLeft) {
            this.marginLeft = marginLeft;
            return this;
        }

        public Builder setMarginRight(float marginRight) {
            this.marginRight = marginRight;
            return this;
        }

        public RecyclerViewDivider build() {
            return new RecyclerViewDivider(this);
        }
    }
}

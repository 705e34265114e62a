package com.xh.hoverbtn.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the panel's buttons at their own item size whatever size the group is given: the visible
 * children are stacked from the top, one item plus one space each, starting at the child offset.
 * Children outside the group's bounds are clipped, so shrinking the group hides them.
 */
public class KeepSizeGroup extends ViewGroup {
    private int itemWidth;
    private int itemHeight;
    private int itemSpace;
    private int childLeft;
    private int childTop;

    public KeepSizeGroup(Context context) {
        super(context);
    }

    public KeepSizeGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KeepSizeGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItemInfo(int itemWidth, int itemHeight, int itemSpace) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.itemSpace = itemSpace;
        requestLayout();
    }

    /**
     * The group's own size in pixels.
     */
    public void setSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * Where the children start inside the group.
     */
    public void setChildLayout(int left, int top) {
        childLeft = left;
        childTop = top;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childWidthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = childTop;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            top += itemSpace;
            child.layout(childLeft, top, childLeft + itemWidth, top + itemHeight);
            top += itemHeight;
        }
    }
}

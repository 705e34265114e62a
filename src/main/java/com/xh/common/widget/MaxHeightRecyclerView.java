/*
 * Caps a RecyclerView's measured height at the value of the scMaxHeight attribute, while still
 * letting it shrink to fit content shorter than that.
 */
package com.xh.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.xh.ztkt.R;

public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * Held per instance, so each inflation sets only its own list's cap.
     */
    private int maxHeight = -1;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context mContext, AttributeSet mAttrs) {
        TypedArray a = mContext.obtainStyledAttributes(mAttrs, R.styleable.autofit);
        // Read as a plain integer and used directly as pixels; the default -1, which the
        // one-argument constructor also keeps, means no cap.
        maxHeight = a.getInteger(R.styleable.autofit_scMaxHeight, -1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The AT_MOST spec replaces the parent's spec entirely, so with maxHeight 400 the list may
        // measure up to 400 px whether the parent offered more or less room.
        super.onMeasure(widthSpec, maxHeight > 0 ?
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec);
    }
}

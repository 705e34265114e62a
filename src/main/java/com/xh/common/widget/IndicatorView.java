/*
 * Draws a horizontal row of round indicator dots, one per page, with the selected dot marked
 * through the selector background. setTotalCount rebuilds the children from scratch and hides the
 * whole view for zero or one page, while setSelectedIndex flips the selected state on the existing
 * dots. The stored index also seeds each new dot, so the selection survives a rebuild.
 */
package com.xh.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;

/**
 * 自定义图片指标
 */
public class IndicatorView extends LinearLayout {
    /**
     * Kept as set even after setTotalCount shrinks the row; an index outside 0..count-1 leaves
     * every dot unselected.
     */
    private int selectedIndex = 0;
    private int mTotalCount;

    private float mRoundSize;
    private float mRoundPadding;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
        // Dot diameter and gap fall back to dimen resources when the XML attributes are absent.
        mRoundSize = ta.getDimension(R.styleable.IndicatorView_round_size, getResources().getDimension(R.dimen.dp_14));
        mRoundPadding = ta.getDimension(R.styleable.IndicatorView_round_padding, getResources().getDimension(R.dimen.dp_9));
        ta.recycle();

        setOrientation(HORIZONTAL);
        setPadding(5, 5, 5, 5);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        setIndex(selectedIndex);
    }

    private void setIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(index == i);
        }
    }

    public void setTotalCount(int size) {
        mTotalCount = size;
        removeAllViews();

        // For example, size 3 gives three visible dots, while size 1 still adds one dot but the
        // view is GONE.
        if (mTotalCount == 1 || mTotalCount == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        initIndicatorView();
    }

    private void initIndicatorView() {
        for (int i = 0; i < mTotalCount; i++) {
            TextView indicatorView = new TextView(getContext());
            LayoutParams params = new LayoutParams((int) mRoundSize, (int) mRoundSize);
            // The margin goes on both sides, so two neighbouring dots sit two paddings apart.
            params.setMargins((int) mRoundPadding, 0, (int) mRoundPadding, 0);
            params.gravity = Gravity.CENTER;
            indicatorView.setLayoutParams(params);
            indicatorView.setSelected(selectedIndex == i);
            indicatorView.setBackgroundResource(R.drawable.image_indicator_item_bg_selector);

            addView(indicatorView);
        }
    }
}

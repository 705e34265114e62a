/*
 * Shows adapter items inside a ScrollView, laid out left to right and wrapping to a new row when
 * the next item would pass the right padding. setAdapter links the adapter back to this view and
 * calls refresh, which discards every child and inflates and binds one view per item. The inner
 * FlowLayout then measures rows to get the content height, places children row by row, and counts
 * the rows in lineSize for getLineSize.
 */
package com.xh.tea.completion.widget.cyflowlayoutlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 可滚动的流式布局：子项从左到右排列，放不下时换行
 */
public class FlowLayoutScrollView extends ScrollView {
    private final FlowLayout mFlowLayout;
    private AbstractFlowLayoutAdapter<?> mAdapter;

    public FlowLayoutScrollView(Context context) {
        this(context, null);
    }

    public FlowLayoutScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFlowLayout = new FlowLayout(context);
        addView(mFlowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(AbstractFlowLayoutAdapter<?> adapter) {
        mAdapter = adapter;
        // Attach comes before refresh so the adapter's later notifyDataSetChanged calls reach this
        // view.
        adapter.attach(this);
        refresh();
    }

    /**
     * 当前排成的行数
     */
    public int getLineSize() {
        // Reflects the last measure pass, so it is 0 before the layout is first measured and after
        // measuring with no children.
        return mFlowLayout.lineSize;
    }

    public void resetLayout() {
        mFlowLayout.requestLayout();
    }

    void refresh() {
        mFlowLayout.removeAllViews();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                mFlowLayout.addView(createItem(mAdapter, i));
            }
        }
    }

    private <T> View createItem(AbstractFlowLayoutAdapter<T> adapter, int position) {
        T item = adapter.getData().get(position);
        // Inflating with the FlowLayout as parent, without attaching, makes it build
        // MarginLayoutParams from the item's XML, which the casts in onMeasure and onLayout rely
        // on.
        View itemView = LayoutInflater.from(getContext()).inflate(adapter.getItemLayoutID(position, item), mFlowLayout, false);
        adapter.bindDataToView(new AbstractFlowLayoutAdapter.ViewHolder(itemView), position, item);
        // The listener keeps the position and item from creation time; they stay correct because
        // data changes go through refresh, which recreates every item.
        itemView.setOnClickListener(v -> adapter.onItemClick(position, item));
        return itemView;
    }

    private static class FlowLayout extends ViewGroup {
        private int lineSize;

        FlowLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int lineWidth = 0;
            int lineHeight = 0;
            int height = 0;
            lineSize = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // The first child always opens row one, and later children wrap when they would
                // overflow. With 300 px of content width and three 120 px children, the third
                // gives 240 + 120 = 360 > 300, so it starts row two and lineSize ends at 2.
                if (lineSize == 0 || lineWidth + w > maxWidth) {
                    height += lineHeight;
                    lineWidth = 0;
                    lineHeight = 0;
                    lineSize++;
                }
                lineWidth += w;
                lineHeight = Math.max(lineHeight, h);
            }
            // The last row's height is added here because the loop only adds a row when the next
            // one opens; with no children the height is just the padding.
            height += lineHeight + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int maxWidth = r - l - getPaddingRight();
            int x = getPaddingLeft();
            int y = getPaddingTop();
            int lineHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // Wraps only when the row already holds a child, so a child wider than the row
                // sits alone on its own row; maxWidth is an x coordinate here, matching
                // onMeasure's content width once the left padding offset is counted.
                if (x > getPaddingLeft() && x + w > maxWidth) {
                    x = getPaddingLeft();
                    y += lineHeight;
                    lineHeight = 0;
                }
                child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
                        y + lp.topMargin + child.getMeasuredHeight());
                x += w;
                lineHeight = Math.max(lineHeight, h);
            }
        }

        @Override
        public LayoutParams generateLayoutParams(AttributeSet attrs) {
            return new MarginLayoutParams(getContext(), attrs);
        }

        @Override
        protected LayoutParams generateDefaultLayoutParams() {
            return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        protected boolean checkLayoutParams(LayoutParams p) {
            return p instanceof MarginLayoutParams;
        }

        @Override
        protected LayoutParams generateLayoutParams(LayoutParams p) {
            return new MarginLayoutParams(p);
        }
    }
}

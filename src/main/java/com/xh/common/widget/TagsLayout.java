/*
 * Lays out tags left to right and starts a new row when the next tag would pass the available
 * width. addChildView builds one rounded TextView per list item, labelled with the student's name
 * for the two student bean types and with String.valueOf for anything else. Each tag reports
 * clicks to the shared listener. onMeasure and onLayout walk the visible children with the same
 * wrapping rule, and both use mSpacing as the gap between tags and between rows.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.bean.StudentAnswer;

import java.util.List;

/**
 * 标签流式布局：一行放不下时换行。每个标签显示一个学生的名字，点击回调标签位置、文字和对应的数据
 */
public class TagsLayout extends ViewGroup {

    /**
     * The gap in pixels between neighbouring tags in a row and between rows. It is fixed at 10dp
     * in the constructor and read by both onMeasure and onLayout.
     */
    private int mSpacing;
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        /**
         * position is the tag's current child index, text is its label, and data is the list item
         * the tag was built from.
         */
        void onTagClick(int position, String text, Object data);
    }

    public TagsLayout(Context context) {
        this(context, null);
    }

    public TagsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpacing = dp(10);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void addChildView(List<?> items) {
        addChildView(items, true);
    }

    /**
     * @param clearOld 是否先清掉已有的标签（列表复用时需要）
     */
    public void addChildView(List<?> items, boolean clearOld) {
        if (clearOld) {
            // Without clearing, the new tags are appended after the existing ones.
            removeAllViews();
        }
        // A null list leaves the layout empty if it was just cleared, otherwise unchanged.
        if (items == null) {
            return;
        }
        for (final Object item : items) {
            // The label is computed once and captured by the click lambda, so the callback gets
            // the same text the tag shows.
            final String text = getTagText(item);
            final TextView tag = new TextView(getContext());
            tag.setText(text);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tag.setTextColor(Color.parseColor("#333333"));
            tag.setGravity(Gravity.CENTER);
            tag.setPadding(dp(16), dp(6), dp(16), dp(6));
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(16));
            bg.setColor(Color.parseColor("#F2F3F7"));
            tag.setBackground(bg);
            tag.setOnClickListener(v -> {
                if (mOnTagClickListener != null) {
                    // indexOfChild is looked up at click time, so the position reflects where the
                    // tag sits now rather than where it sat when it was added.
                    mOnTagClickListener.onTagClick(indexOfChild(tag), text, item);
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * StudentAnswer and ClassRoomStuListBean items show getStuName(). Every other item shows
     * String.valueOf, so a null item shows "null".
     */
    private static String getTagText(Object item) {
        if (item instanceof StudentAnswer) {
            return ((StudentAnswer) item).getStuName();
        }
        if (item instanceof ClassRoomStuListBean) {
            return ((ClassRoomStuListBean) item).getStuName();
        }
        return String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width means no limit, so every tag goes into one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The lineWidth > 0 test keeps the first tag of a row even if it alone is wider than
            // maxWidth, so wrapping never creates an empty row. Example with spacing 10 and
            // maxWidth 300 and tags 120, 120, 80: 120, then 120+10+120=250 stays, then
            // 250+10+80=340 wraps and adds the row height plus 10.
            if (lineWidth > 0 && lineWidth + mSpacing + w > maxWidth) {
                totalHeight += lineHeight + mSpacing;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? mSpacing : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        // The last row adds its height with no trailing spacing. With no visible children the
        // content height is 0, so only padding remains.
        totalHeight += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);
        // Under EXACTLY the parent's width is taken as is. Otherwise the width is the widest row
        // plus horizontal padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x > getPaddingLeft() means the row already holds a tag. This mirrors the lineWidth >
            // 0 test in onMeasure, so an oversized tag is still placed on its own row.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            // x already includes the gap after this tag, which is why the wrap test checks x + w
            // without adding mSpacing again.
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(int value) {
        // The + 0.5f rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Draws a letter header above the first student of each group in a RecyclerView. update keeps its
 * own copy of the list, and getItemOffsets and onDraw both use isGroupFirst on it, so the gap and
 * the header always fall on the same rows. A row starts a group when the first letter of its
 * letters differs from that of the row before.
 */
package com.xh.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.xh.business_module.db.Student;

import java.util.ArrayList;
import java.util.List;

/**
 * 按首字母分组的列表标题：每组第一个学生上方留出标题栏并写上字母。数据要与适配器的列表一致（update）
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTitleHeight;
    private int mMarginLeft;
    private List<Student> mData = new ArrayList<>();

    public TitleItemDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels; at density 2 the header is 64 px high and
        // the text is indented 32 px.
        mTitleHeight = (int) (32 * density);
        mMarginLeft = (int) (16 * density);
        mBgPaint.setColor(Color.parseColor("#F5F6FA"));
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextSize(16 * density);
    }

    /**
     * 标题文字距左边的距离（像素）
     */
    public void setDefaultMarginLeft(int marginLeft) {
        mMarginLeft = marginLeft;
    }

    public void update(List<Student> data) {
        // A copy, so later changes to the caller's list take effect only after the next update
        // call.
        mData = data == null ? new ArrayList<>() : new ArrayList<>(data);
    }

    private String getTitle(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        String letters = mData.get(position).getLetters();
        // An empty or null letters value groups the student under "#"; "zhang" gives "Z".
        return TextUtils.isEmpty(letters) ? "#" : letters.substring(0, 1).toUpperCase();
    }

    private boolean isGroupFirst(int position) {
        String title = getTitle(position);
        // Positions outside the list, such as the -1 RecyclerView gives for a view being removed,
        // get no header.
        return title != null && (position == 0 || !title.equals(getTitle(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The header's height is added only above the first row of a group, leaving room for
        // onDraw to fill.
        outRect.set(0, isGroupFirst(position) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isGroupFirst(position)) {
                continue;
            }
            // The header sits directly above the child and its top margin, in the gap made by
            // getItemOffsets.
            int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
            int top = bottom - mTitleHeight;
            c.drawRect(left, top, right, bottom, mBgPaint);
            // Centres the text: ascent is negative and descent positive, so with ascent -30 and
            // descent 8 the baseline lies 11 px below the middle.
            float baseline = top + mTitleHeight / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            c.drawText(getTitle(position), left + mMarginLeft, baseline, mTextPaint);
        }
    }
}

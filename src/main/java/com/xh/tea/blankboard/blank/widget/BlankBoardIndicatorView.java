/*
 * Shows a "current/total" page counter between a back arrow and a forward arrow, which becomes an
 * add button on the last page while fewer than MAX_COUNT pages exist. setIndex seeds the 1-based
 * position and total, and initData redraws from them. onClick moves the position itself after
 * calling back to the listener, and only the enabled states set by initData keep it within range.
 */
package com.xh.tea.blankboard.blank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.util.Utils;

import java.util.Locale;

public class BlankBoardIndicatorView extends LinearLayout implements View.OnClickListener {

    private ImageView mNextTv, mBeforeTv;
    private TextView mIndexTv;
    private int mTotalCount;
    private int mCurrentIndex;
    private boolean isAddable = false;
    private static final int MAX_COUNT = 3;

    private BlankBoardOnClickListener mOnClickListener;

    public BlankBoardIndicatorView(Context context) {
        this(context, null);
    }

    public BlankBoardIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.mipmap.blank_index_bg_icon);

        LayoutInflater.from(Utils.getContext()).inflate(R.layout.blank_board_indicator_layout, this);
        mBeforeTv = findViewById(R.id.blank_create_before_tv);
        mIndexTv = findViewById(R.id.blank_create_index_tv);
        mNextTv = findViewById(R.id.blank_create_next_or_add_tv);
        mNextTv.setOnClickListener(this);
        mBeforeTv.setOnClickListener(this);
    }

    /**
     * Overload for this class's own listener type; View's own click listener is untouched.
     */
    public void setOnClickListener(BlankBoardOnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setIndex(int currentIndex, int totalCount) {
        mCurrentIndex = currentIndex;
        mTotalCount = totalCount;
        initData();
    }

    private void initData() {
        mIndexTv.setText(String.format(Locale.getDefault(), "%d/%d", mCurrentIndex, mTotalCount));
        // Example: setIndex(2, 2) is addable, so the forward arrow shows add; setIndex(3, 3) hits
        // the cap, so it shows next and is disabled.
        isAddable = mTotalCount != MAX_COUNT && mCurrentIndex == mTotalCount;
        // Checked before the last-page case, so 1/1 keeps back disabled and forward showing add.
        if (mCurrentIndex == 1) {
            mBeforeTv.setEnabled(false);
            mNextTv.setEnabled(true);
            if (isAddable) {
                mNextTv.setImageResource(R.mipmap.blank_index_add_icon);
            } else {
                mNextTv.setImageResource(R.mipmap.blank_index_next_icon);
            }
        } else if (mCurrentIndex == mTotalCount) {
            mBeforeTv.setEnabled(true);
            if (isAddable) {
                mNextTv.setImageResource(R.mipmap.blank_index_add_icon);
                mNextTv.setEnabled(true);
            } else {
                mNextTv.setImageResource(R.mipmap.blank_index_next_icon);
                mNextTv.setEnabled(false);
            }
        } else {
            mNextTv.setImageResource(R.mipmap.blank_index_next_icon);
            mNextTv.setEnabled(true);
            mBeforeTv.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mNextTv) {
            // Adding leaves the counter as it is until setIndex is called again.
            if (isAddable && mCurrentIndex == mTotalCount) {
                if (mOnClickListener != null) {
                    mOnClickListener.addClick(mTotalCount);
                }
            } else {
                if (mOnClickListener != null) {
                    // The 1-based index before the increment, which equals the zero-based index of
                    // the page moved to.
                    mOnClickListener.nextClick(mCurrentIndex);
                }
                ++mCurrentIndex;
                initData();

            }
        } else if (v == mBeforeTv) {
            if (mOnClickListener != null) {
                // From page 3 this passes 1, the zero-based index of page 2, matching nextClick's
                // numbering.
                mOnClickListener.beforeClick(mCurrentIndex - 1 - 1);
            }
            // No lower bound check here; on page 1 the back arrow is disabled and so gets no
            // clicks.
            --mCurrentIndex;
            initData();

        }
    }

    public interface BlankBoardOnClickListener {
        void addClick(int index);
        void nextClick(int index);
        void beforeClick(int index);
    }

}

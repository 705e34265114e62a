/*
 * A ScrollView whose height follows its single child up to an optional cap, and which tells its
 * listener when it reaches the top or bottom. The constructor reads the cap, onMeasure applies it,
 * and onScrollChanged detects the two edges. A per-edge flag is cleared by a handler message 200
 * ms later, so each edge fires at most once in that window.
 */
package com.xh.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.xh.ztkt.R;

public class AutoFitScrollView extends ScrollView {
    /**
     * Each instance keeps the scMaxHeight given to it when it was constructed.
     */
    private int maxHeight = -1;
    private boolean isScrollToStart = false;
    private boolean isScrollToEnd = false;
    private static final int CODE_TO_START = 1;
    private static final int CODE_TO_END = 2;
    private OnScrollChangeListener mOnScrollChangeListener;

    public AutoFitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cap is read as a plain integer and compared directly with pixel heights. The default
        // of -1 means no cap.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.autofit);
        maxHeight = typedArray.getInteger(R.styleable.autofit_scMaxHeight, -1);
        typedArray.recycle();
    }


    /**
     * onMeasure是用来测量自己与孩子的，所以一定要测量孩子的尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取孩子
        View v = getChildAt(0);
        // 测量孩子尺寸，一定要测量（如果不测量，孩子就被忽略不显示了）
        v.measure(widthMeasureSpec, heightMeasureSpec);

        // 测量自己
        int myWidth = v.getMeasuredWidth();
        // With a child measured at 800 and a cap of 500, the view is 500 tall and scrolls. With a
        // cap of -1 it is 800 tall. This expects a child at index 0.
        int myHeight = maxHeight < 0 ? v.getMeasuredHeight() : Math.min(v.getMeasuredHeight(), maxHeight);
        setMeasuredDimension(myWidth, myHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The parent is asked on each intercept check not to steal the gesture, so when this view
        // is nested in another scroller it keeps the vertical drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnScrollChangeListener {
        /**
         * 滑至顶部
         */
        void onScrollToStart();

        /**
         * 滑至底部
         */
        void onScrollToEnd();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_TO_START:
                    isScrollToStart = false;
                    break;
                case CODE_TO_END:
                    isScrollToEnd = false;
                    break;
            }
        }
    };

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            Log.i("CustomScrollView", "scrollY:" + getScrollY());
            if (getScrollY() == 0) {//表示滑动到顶部了
                if (!isScrollToStart) {
                    // The flag blocks repeat callbacks at the top until the delayed CODE_TO_START
                    // message clears it.
                    isScrollToStart = true;
                    //200ms 后才允许再次回调
                    mHandler.sendEmptyMessageDelayed(CODE_TO_START, 200);
                    Log.e("CustomScrollView", "toStart");

                    mOnScrollChangeListener.onScrollToStart();
                }
            } else {
                View view = getChildAt(0);
                // The bottom is reached when the scroll offset plus the visible height equals the
                // child's height. For example, a child 1000 tall in a view 400 tall reaches it at
                // scrollY 600.
                if (view != null && view.getMeasuredHeight() == getScrollY() + getHeight()) {
                    //表示滑动到底部了
                    if (!isScrollToEnd) {
                        isScrollToEnd = true;
                        mHandler.sendEmptyMessageDelayed(CODE_TO_END, 200);
                        Log.e("CustomScrollView", "toEnd,scrollY:" + getScrollY());
                        mOnScrollChangeListener.onScrollToEnd();
                    }
                }
            }
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener mOnScrollChangeListener) {
        this.mOnScrollChangeListener = mOnScrollChangeListener;
    }
}

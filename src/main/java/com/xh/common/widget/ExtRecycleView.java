/*
 * A RecyclerView whose slide flag, when false, makes both touch hooks return false without calling
 * the base class.
 */
package com.xh.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手动滑动的列表：setSlide(false) 后手指不能滑动列表，子项点击不受影响，代码滚动仍可用
 */
public class ExtRecycleView extends RecyclerView {

    private boolean mSlide = true;

    public ExtRecycleView(Context context) {
        super(context);
    }

    public ExtRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSlide(boolean slide) {
        mSlide = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Not intercepting leaves the gesture with the child views, so their clicks still work.
        return mSlide && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Short-circuiting skips the base handler entirely, so no drag or fling starts;
        // scrollToPosition and similar calls do not go through touch.
        return mSlide && super.onTouchEvent(e);
    }
}

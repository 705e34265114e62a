/*
 * A scroll view that reports every scroll change to one observer and can be told to swallow touch
 * input. When requestInterceptTouchEvent(true) is set, touch events are consumed without scrolling
 * and scrollBy is ignored, but scrollTo still moves the view.
 */
package com.xh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelnotor.xh_handwriting.HandScrollView;

public class AttachScrollView extends HandScrollView {
    private static final String TAG = "AttachScrollView";

    public AttachScrollView(Context context) {
        super(context);
    }

    public AttachScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AttachScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface IScrollChangeObserver {
        public void onScrollChange(int x, int y);
    }

    private IScrollChangeObserver scrollRecorder;

    public void registerScrollChangeObserver(IScrollChangeObserver observer) {
        // There is one observer slot: registering replaces the previous observer, and passing null
        // stops the reports.
        scrollRecorder = observer;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollRecorder != null) {
            // The view's current scroll position is reported, not the l and t arguments.
            scrollRecorder.onScrollChange(getScrollX(), getScrollY());
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void scrollTo(float x, float y) {
        // Fractions are truncated toward zero: (12.9f, -0.5f) scrolls to (12, 0).
        scrollTo((int) x, (int) y);
    }

    //是否阻塞touch 事件
    boolean isInterceptTouchEvent;

    public void requestInterceptTouchEvent(boolean interceptTouchEvent) {
        isInterceptTouchEvent = interceptTouchEvent;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While blocked, every touch event is consumed here, so the base class never scrolls or
        // flings.
        if(isInterceptTouchEvent){
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollBy(int x, int y) {
        if (!isInterceptTouchEvent) {
            super.scrollBy(x, y);
        }
    }
}

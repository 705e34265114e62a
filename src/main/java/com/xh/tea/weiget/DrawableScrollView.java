/*
 * Reports each scroll position to one registered observer and lets stylus input pass through to
 * child views without being intercepted. On every intercept check it also tells an optional
 * callback whether the first pointer is a pen or a finger. A flag set through
 * requestInterceptTouchEvent makes onTouchEvent consume events without handling them and makes
 * scrollBy do nothing, so the view stops scrolling while the flag is on.
 */
package com.xh.tea.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelnotor.xh_handwriting.HandScrollView;

public class DrawableScrollView extends HandScrollView {
    private static final String TAG = "DrawableScrollView";

    private HandScrollViewCallback callback;
    public static final int TAG_TOUCH = 0;
    public static final int TAG_PEN = 1;
    /**
     * Only one observer is kept; registering again replaces the previous one.
     */
    private IScrollChangeObserver scrollRecorder;

    /**
     * Defaults to false, so the view scrolls normally until requestInterceptTouchEvent(true) is
     * called.
     */
    boolean isInterceptTouchEvent;

    public DrawableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableScrollView(Context context) {
        super(context);
    }

    public void registerScrollChangeObserver(IScrollChangeObserver observer) {
        this.scrollRecorder = observer;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollRecorder) {
            // Sends the current scroll offsets read back from the view after super has run.
            scrollRecorder.onScrollChange(this.getScrollX(), this.getScrollY());
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only the first pointer's tool type is checked, so in a multi-touch gesture that pointer
        // decides whether the event is treated as pen or touch.
        int index = 0;
        if (event.getToolType(index) == MotionEvent.TOOL_TYPE_STYLUS) {
            if (null != callback) {
                callback.back(TAG_PEN, null);
            }
            // Returning false keeps stylus events with the children, so pen strokes reach the
            // drawing view instead of becoming scroll gestures.
            return false;
        }
        if (null != callback) {
            callback.back(TAG_TOUCH, null);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isInterceptTouchEvent) {
            // Consumes the event without calling super, so touches cannot scroll the view while
            // interception is requested.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void scrollTo(float x, float y) {
        // The cast truncates toward zero, for example (12.9f, -3.7f) scrolls to (12, -3).
        scrollTo((int) x, (int) y);
    }

    /**
     * 设置是否拦截TouchEvent
     */
    public void requestInterceptTouchEvent(boolean isIntercept) {
        isInterceptTouchEvent = isIntercept;
    }

    /**
     * 拦截触摸事件时不滚动
     */
    @Override
    public void scrollBy(int x, int y) {
        if (!isInterceptTouchEvent) {
            super.scrollBy(x, y);
        }
    }

    public HandScrollViewCallback getCallback() {
        return callback;
    }

    public void setCallback(HandScrollViewCallback callback) {
        this.callback = callback;
    }

    public interface IScrollChangeObserver {
        void onScrollChange(int scrollX, int scrollY);
    }

    public interface HandScrollViewCallback {
        void back(int tag, Object object);


    }
}

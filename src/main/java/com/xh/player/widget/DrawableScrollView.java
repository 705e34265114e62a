/*
 * Scroll container whose position can be replayed from recorded actions and reported to an
 * IScrollRecorder. handlerAction scrolls to a recorded position scaled by canvasScale and
 * remembers the vertical offset in lastScrollY, and onLayout restores that offset after each
 * layout. Touch handling follows two flags set from outside: one stops this view intercepting
 * child touches, the other makes it consume every touch and ignore scrollBy.
 */
package com.xh.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.xh.player.model.BaseAction;

public class DrawableScrollView extends ScrollView implements MineHandWriteView.InterceptTouchHelper {


    private static final String TAG = "DrawableScrollView";
    /**
     * Multiplies recorded vertical offsets in handlerAction; horizontal offsets are not scaled.
     */
    private float canvasScale=1f;

    public DrawableScrollView(Context context) {
        super(context);
    }

    public DrawableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getCanvasScale() {
        return canvasScale;
    }

    public void setCanvasScale(float canvasScale) {
        if (this.canvasScale==canvasScale)return;
        if (canvasScale<=0)return;
        this.canvasScale=canvasScale;
        invalidate();
    }

    public void setScrollRecorder(IScrollRecorder scrollRecorder) {

        this.scrollRecorder=scrollRecorder;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Scrolls applied by the framework pass through here, so lastScrollY follows user
        // scrolling too.
        lastScrollY = getScrollY();
        if (scrollRecorder!=null){
            // Reports the position after the change directly on the current thread.
            onScrollChangeRunnable.run();
        }
    }

    private Runnable onScrollChangeRunnable =new Runnable() {
        @Override
        public void run() {
            scrollRecorder.onScrollChange(getScrollX(),getScrollY());
        }
    };


    public void handlerAction(BaseAction baseAction) {
        if (baseAction == null) {
            return;
        }

        // Only Y is scaled: a recorded scrollY of 300 with canvasScale 1.5 scrolls to 450 and
        // stores 450 in lastScrollY.
        scrollTo(baseAction.getScrollX(),lastScrollY= (int)(baseAction.getScrollY()*canvasScale));

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout can reset the scroll offset; this puts back the last recorded or replayed one.
        if (lastScrollY !=getScrollY()){
            scrollTo(getScrollX(), lastScrollY);
        }

    }

    @Override
    public void scrollTo(int x, int y) {
        // Skips repeat positions, and a y of -1 cancels the whole call, leaving both axes
        // unchanged.
        if (x==getScrollX()&&y==getScrollY())return;
        if (y==-1)return;
        super.scrollTo(x, y);
    }


    private int lastScrollY;
    IScrollRecorder scrollRecorder;

    public interface IScrollRecorder{
        void onScrollChange(int scrollX, int scrollY);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disallowInterceptTouchEvent is set, touches always go to children.
        return !disallowInterceptTouchEvent&&super.onInterceptTouchEvent(ev);
    }

    boolean isInterceptTouchEvent;

    boolean disallowInterceptTouchEvent = false;

    @Override
    public void setDisallowInterceptTouchEvent(boolean b) {
        // Only stores the flag read by onInterceptTouchEvent.
        disallowInterceptTouchEvent=b;
    }

    public void requestInterceptTouchEvent(boolean disallowIntercept) {
        // true makes this view consume every touch in onTouchEvent and ignore scrollBy.
        this.isInterceptTouchEvent=disallowIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isInterceptTouchEvent||super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

    }

    @Override
    public void scrollBy(int x, int y) {
        // scrollTo is not blocked by this flag.
        if (isInterceptTouchEvent)return;
        super.scrollBy(x, y);
    }
}

/*
 * A ViewPager whose touch paging can be switched off. While the flag is set, both touch hooks
 * return false, so the pager neither intercepts nor handles touches. Otherwise each hook defers to
 * ViewPager, and an IllegalArgumentException thrown there is printed and treated as unhandled.
 */
package frame.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InterceptViewPager extends ViewPager {

    private boolean isIntercept;

    public InterceptViewPager(Context context) {
        super(context);
    }

    public InterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isIntercept) return false;
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isIntercept) return false;
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Read on every touch event, so a change applies from the very next event, even in the middle
     * of a gesture.
     */
    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

    public boolean isIntercept() {
        return isIntercept;
    }
}

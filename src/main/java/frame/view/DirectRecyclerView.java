/*
 * Tracks the vertical direction of the current drag while passing every touch event on to
 * RecyclerView unchanged, and keeps exceptions thrown during touch handling from escaping.
 * dispatchTouchEvent records the raw Y on ACTION_DOWN and compares each ACTION_MOVE with it, and
 * getDownOrUp exposes the result.
 */
package frame.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class DirectRecyclerView extends RecyclerView {

    private float downY;
    /**
     * True when the latest move lies below the down point on screen; it keeps its last value after
     * the gesture ends.
     */
    private boolean downOrUp = false;

    public DirectRecyclerView(Context context) {
        super(context);
    }

    public DirectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DirectRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the reference point does not depend on where
                // this view sits.
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float rawY = ev.getRawY();
                // Example: down at 300 and a move at 320 give true, while 280 or an equal 300 give
                // false.
                downOrUp = rawY > downY;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        try {
            // Any exception from the list's touch handling is logged and the event is reported as
            // not consumed.
            return super.onTouchEvent(e);
        }catch (Exception ignored) {
            Log.e("DirectRecyclerView","onTouchEvent: e = " + e);
        }
        return false;
    }

    public boolean getDownOrUp() {
        return downOrUp;
    }
}

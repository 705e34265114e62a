/*
 * Wraps a handwriting view so touch input can be switched off and strokes can be read from two
 * sources. While the touch flag is false, dispatchTouchEvent returns false without passing the
 * event on, so no stroke is drawn. getStrokes prefers the inherited core view when that reference
 * is set, and getStrokesSaveGeometry always returns the superclass result.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelnotor.xh_handwriting.HandWritingView;

public class InterceptHandWritingView extends HandWritingView {

    private boolean mTouchEnable = true;

    public InterceptHandWritingView(Context context) {
        super(context);
    }

    public InterceptHandWritingView(Context context, int widthPixels, int heightPixels) {
        super(context, widthPixels, heightPixels);
    }

    public InterceptHandWritingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptHandWritingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Short-circuit evaluation means that with touch disabled super is never called and the
        // event stops here.
        return mTouchEnable && super.dispatchTouchEvent(event);
    }

    @Override
    public String getStrokes() {
        // Falls back to the superclass result when the inherited core view reference is null.
        if(mHandWritingCoreView != null){
            return mHandWritingCoreView.getStrokes();
        }
        return super.getStrokes();
    }

    public String getStrokesSaveGeometry() {
        return super.getStrokes();
    }

    public void setTouchEnable(boolean enable) {
        mTouchEnable = enable;
    }
}

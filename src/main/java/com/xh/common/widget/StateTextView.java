/*
 * Text view that dims to 40% opacity while pressed, as press feedback, when it is enabled and
 * clickable, and restores full opacity on release or cancel.
 */
package com.xh.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class StateTextView extends AppCompatTextView {

    /**
     * Mirrors the last setEnabled value so that onTouchEvent can choose whether to show press
     * feedback.
     */
    private boolean isEnable = true;

    public StateTextView(Context context) {
        super(context);
    }

    public StateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        isEnable = enabled;
        // Both branches set full opacity, so enabling or disabling changes no alpha.
        if (isEnable) {
            setAlpha(1f);
        } else {
            setAlpha(1f);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or non-clickable views get no alpha change; the event still goes to the normal
        // TextView handling.
        if (!isEnable || !isClickable()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the alpha changes here; the break lets normal click handling run below.
                this.setAlpha(0.4f);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.setAlpha(1.0f);
                break;
        }
        return super.onTouchEvent(event);
    }
}

/*
 * A red, 15-size text view that adds itself to a given parent at full width and wrap-content
 * height. It removes itself again AUTO_REMOVE_TIME milliseconds (five seconds) later through a
 * handler shared by all instances.
 */
package com.xh.log;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class LogTextView extends AppCompatTextView {
    public static final int AUTO_REMOVE_TIME = 5000;

    private ViewGroup mParentView;
    /**
     * Static, so it is bound to the looper of the thread that first initializes this class, and
     * every removal callback runs on that thread.
     */
    private static Handler sHandler = new Handler(Looper.myLooper());

    public LogTextView(Context context) {
        super(context);
    }

    public LogTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LogTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addView(ViewGroup parent) {
        mParentView = parent;
        parent.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setTextColor(Color.RED);
        setTextSize(15);

        LogTextView logTextView = this;
        // Removes itself from the parent after AUTO_REMOVE_TIME
        sHandler.postDelayed(
                () -> {
                    // mParentView is cleared after removal, so a callback that finds it null does
                    // nothing.
                    if (mParentView != null) {
                        mParentView.removeView(logTextView);
                        mParentView = null;
                    }
                }, AUTO_REMOVE_TIME);
    }

}

/*
 * Decides on each down event whether to swallow the gesture, and reuses that decision for the move
 * and up events that follow.
 */
package com.xh.common.widget;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * 防连续点击：距上一次被放行的按下不足 DELAY 毫秒的按下，连同这次手势的后续事件一起被吞掉
 */
public class DelayContinuousTouchListener implements View.OnTouchListener {

    private static final long DELAY = 300;
    /** 所有控件共用，快速先后点两个按钮时第二个也会被拦下 */
    private static long sLastDownTime = -1;

    private boolean mSwallowing;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            long now = SystemClock.uptimeMillis();
            // With downs at 0, 200 and 350 ms, the one at 200 is swallowed and the one at 350
            // passes, because only allowed downs reset the time.
            mSwallowing = sLastDownTime >= 0 && now - sLastDownTime < DELAY;
            if (!mSwallowing) {
                sLastDownTime = now;
            }
        }
        return mSwallowing;
    }
}

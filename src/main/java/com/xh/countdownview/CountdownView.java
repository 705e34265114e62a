/*
 * Shows a mm:ss countdown: start fixes an end time on the elapsed-realtime clock and runs mTick at
 * once, which redraws the text and reposts itself each second until no time is left; stop, and
 * detaching from the window, remove the pending tick.
 */
package com.xh.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * 倒计时文字：start 后每秒刷新剩余时间（mm:ss），到0停止
 */
public class CountdownView extends AppCompatTextView {

    private long mEndTime;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long remain = Math.max(0, mEndTime - SystemClock.elapsedRealtime());
            // Rounds up to whole seconds, so 1500 ms left shows 00:02, and 00:00 appears only when
            // nothing remains.
            long seconds = (remain + 999) / 1000;
            setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
            if (remain > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start(long millis) {
        // Stops any running loop first, so a restart never leaves two ticks posted.
        removeCallbacks(mTick);
        mEndTime = SystemClock.elapsedRealtime() + millis;
        mTick.run();
    }

    public void stop() {
        removeCallbacks(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}

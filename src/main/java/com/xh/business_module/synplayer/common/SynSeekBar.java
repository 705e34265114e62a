/*
 * A seek bar that takes no touch input, so its position changes only through calls such as
 * setProgress.
 */
package com.xh.business_module.synplayer.common;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SynSeekBar extends AppCompatSeekBar {

    public SynSeekBar(Context context) {
        super(context);
    }

    public SynSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SynSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 消费所有触摸事件，禁止用户拖动
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because super is never called, touch never moves the thumb, and no fromUser progress
        // callbacks come from touch.
        return true;
    }
}

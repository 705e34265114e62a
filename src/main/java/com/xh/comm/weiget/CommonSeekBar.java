/*
 * A seek bar that ignores touch input, so its thumb moves only when code sets the progress.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CommonSeekBar extends AppCompatSeekBar {
	public CommonSeekBar(Context context) {
		super(context);
	}
	
	public CommonSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CommonSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * Returning false without calling super skips the base handling, so dragging never changes
	 * progress and the event is left for parent views.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}

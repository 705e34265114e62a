/*
 * Throttles clicks for each listener instance before passing them on to onNoDoubleClick.
 */
package com.xh.common.util;

import android.view.View;

/**
 * 防重复点击：同一个监听器两次点击间隔不足600毫秒时，第二次被忽略
 */
public abstract class BaseNoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 600;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Only accepted clicks reset the timer: taps at 0, 300 and 700ms let the first and third
        // through. lastClickTime starts at 0, so the first tap always passes.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}

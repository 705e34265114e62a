/*
 * A process-wide singleton keeps the time of the last allowed click. Both checks read and update
 * that one timestamp, so a click allowed by one check counts against the other.
 */
package com.xh.common.util;

import android.os.SystemClock;

/**
 * 快速点击拦截：距上次放行的点击太近的点击被拦截
 */
public class QuickClickCheckHelper {

    private static final long QUICK_INTERVAL = 500;
    private static final long LONG_QUICK_INTERVAL = 1000;

    private static volatile QuickClickCheckHelper instance;

    private long lastClickTime;

    public static QuickClickCheckHelper getInstance() {
        if (instance == null) {
            synchronized (QuickClickCheckHelper.class) {
                if (instance == null) {
                    instance = new QuickClickCheckHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @return true 表示这次点击距上次不足500毫秒，应当忽略
     */
    public boolean interceptQuickClickEvent() {
        return intercept(QUICK_INTERVAL);
    }

    /**
     * @return true 表示这次点击距上次不足1秒，应当忽略
     */
    public boolean interceptLongQuickClickEvent() {
        return intercept(LONG_QUICK_INTERVAL);
    }

    private synchronized boolean intercept(long interval) {
        // elapsedRealtime is monotonic, so changing the wall clock cannot open or close the
        // window.
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        // Only allowed clicks move the timestamp: with clicks every 300 ms and a 500 ms window,
        // the clicks at 0 and 600 pass and the click at 300 is dropped.
        lastClickTime = now;
        return false;
    }
}

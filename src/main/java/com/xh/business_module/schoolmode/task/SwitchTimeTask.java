/*
 * Limits how often the mode can be switched. Callers ask checkSwitchTime before switching and call
 * refreshLastOperateTime after a switch succeeds. Time comes from elapsedRealtime, so changes to
 * the wall clock do not affect the wait.
 */
package com.xh.business_module.schoolmode.task;

import android.os.SystemClock;

import com.xh.common.util.ToastUtils;

/**
 * 校内/校外模式切换的间隔限制：上次切换成功后 MIN_INTERVAL 毫秒内不能再切换
 */
public class SwitchTimeTask {
    private static final long MIN_INTERVAL = 30 * 1000;
    private static SwitchTimeTask instance;
    /**
     * -1 means no switch has been recorded yet, so the first check always allows the switch.
     */
    private long lastOperateTime = -1;

    public static synchronized SwitchTimeTask getInstance() {
        if (instance == null) {
            instance = new SwitchTimeTask();
        }
        return instance;
    }

    /**
     * @return true 表示离上次切换太近，本次不能切换(会提示还要等多久)
     */
    public boolean checkSwitchTime() {
        if (lastOperateTime < 0) {
            return false;
        }
        // Example: a switch 12,500 ms ago gives left = 17,500; left / 1000 + 1 = 18 seconds in the
        // toast. Once left reaches 0 or less, the switch is allowed.
        long left = MIN_INTERVAL - (SystemClock.elapsedRealtime() - lastOperateTime);
        if (left > 0) {
            ToastUtils.showShort("切换过于频繁，请" + (left / 1000 + 1) + "秒后再试");
            return true;
        }
        return false;
    }

    public void refreshLastOperateTime() {
        lastOperateTime = SystemClock.elapsedRealtime();
    }
}

/*
 * Single static check that callers run before using an Activity. Activity.isDestroyed needs API 17
 * or later.
 */
package com.xh.common.util;

import android.app.Activity;

public class ActivityDestoryVerifierUtils {

    /**
     * 页面为空、正在结束或已销毁时为true
     */
    public static boolean activityHasDestory(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}

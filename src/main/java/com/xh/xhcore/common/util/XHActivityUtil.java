/*
 * Opens an Activity from any Context, reusing or creating the Intent and adding the new-task flag
 * when the context isn't an Activity.
 */
package com.xh.xhcore.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转。
 */
public class XHActivityUtil {

    /**
     * 用 intent（可为 null）打开 cls；context 不是 Activity 时加 FLAG_ACTIVITY_NEW_TASK。
     */
    public static void startActivity(Context context, Class<?> cls, Intent intent) {
        // A caller's intent is modified in place; its extras and flags are kept.
        Intent target = intent == null ? new Intent() : intent;
        // Overrides any component already set on the intent.
        target.setClass(context, cls);
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an Activity from a
            // non-Activity context such as the Application.
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(target);
    }
}

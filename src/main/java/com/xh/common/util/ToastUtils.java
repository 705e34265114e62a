/*
 * Shows toasts from any thread by posting off-main calls to the main Handler in Utils, and cancels
 * the previous toast so a new one replaces it at once.
 */
package com.xh.common.util;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 全局Toast，任意线程可调用，同一时间只显示最新的一条
 */
public class ToastUtils {

    private static Toast sToast;

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(Utils.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The posted call runs on the main looper, so it passes this check and reaches the
            // toast code; sToast is therefore only touched on the main thread.
            Utils.sHandler.post(() -> show(msg, duration));
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(Utils.getContext(), msg, duration);
        sToast.show();
    }
}

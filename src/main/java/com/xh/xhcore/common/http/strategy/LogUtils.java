/*
 * Thin static wrappers over android.util.Log. The one-argument overloads pass the fixed tag to the
 * two-argument ones, which log with android.util.Log. A null message is logged as the text "null"
 * rather than failing.
 */
package com.xh.xhcore.common.http.strategy;

import android.util.Log;

/**
 * 网络层及 SDK 内部日志，输出到 android.util.Log；不带 tag 的方法使用 "XHCore"。
 */
public class LogUtils {

    /**
     * Default tag used by every overload that takes no tag.
     */
    private static final String TAG = "XHCore";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // The message goes through String.valueOf(Object), so a null message prints "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}

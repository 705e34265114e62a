/*
 * Thin wrapper over android.util.Log whose format helper never throws: a null message becomes
 * "null" and a bad format falls back to the raw text.
 */
package com.xh.xhcore.common.util;

import android.util.Log;

/**
 * 日志，输出到 android.util.Log。带参数时 msg 作为 String.format 的格式串。
 */
public class XHLog {

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        // Without args the message is used verbatim, so text containing %, such as an exception
        // message, is not parsed as a format.
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }
}

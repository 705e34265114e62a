/*
 * Static facade that forwards each level straight to LogUtils, so HLog and LLog both print through
 * this one class.
 */
package com.xh.business_module.log;

import com.xh.xhcore.common.http.strategy.LogUtils;

public class Log {

    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtils.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        LogUtils.w(tag, msg);
    }

    public static void v(String tag, String msg) {
        LogUtils.v(tag, msg);
    }

}

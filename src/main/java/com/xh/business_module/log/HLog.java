/*
 * Each level prints through this package's Log wrapper, then rebuilds the message with a level
 * prefix and passes it to OperationLogHelper, so every call is both printed and saved. For
 * example, tag "A" and message "x" at debug level give "D/A: x".
 */
package com.xh.business_module.log;

public class HLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        msg = "D/" + tag + ": " + msg;
        OperationLogHelper.getInstance().startOperationLogService(msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        msg = "E/" + tag + ": " + msg;
        OperationLogHelper.getInstance().startOperationLogService(msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
        msg = "V/" + tag + ": " + msg;
        OperationLogHelper.getInstance().startOperationLogService(msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        msg = "I/" + tag + ": " + msg;
        OperationLogHelper.getInstance().startOperationLogService(msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        msg = "W/" + tag + ": " + msg;
        OperationLogHelper.getInstance().startOperationLogService(msg);
    }


}

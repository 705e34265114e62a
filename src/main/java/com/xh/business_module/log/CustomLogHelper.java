/*
 * Prints a tagged debug line through XHLog when sIsOpenLog is set, and in either case hands the
 * text to OperationLogHelper to be saved locally; save2Local only saves.
 */
package com.xh.business_module.log;

import com.xh.xhcore.common.util.XHLog;

public class CustomLogHelper {

    private static boolean sIsOpenLog = true;

    public static void logWithSave2Local(String tag, String msg) {
        if(sIsOpenLog) {
            XHLog.d(tag, msg);
        }
        OperationLogHelper.getInstance().startOperationLogService("tag: " + tag + "   msg: " + msg);
    }

    public static void save2Local(String logNote) {

        OperationLogHelper.getInstance().startOperationLogService(logNote);

    }

}

/*
 * Calls ContextMessage.removeAllActivity and XHAppUtil.killAllProcess, then System.exit(0) ends
 * the process.
 */
package com.xh.common.util;

import com.xh.xhcore.common.util.XHAppUtil;

public class ExitApp {
    public static void exitApp() {
        ContextMessage.removeAllActivity();
        XHAppUtil.killAllProcess();
        System.exit(0);
    }
}

/*
 * Forwards to ViewHandler.runOnMain, which runs the task now or posts it to the main thread.
 */
package com.xh.common.util;

/**
 * 视图相关的线程工具
 */
public class ViewUtils {

    public static void runOnMain(Runnable runnable) {
        ViewHandler.runOnMain(runnable);
    }
}

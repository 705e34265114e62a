/*
 * Runs tasks on the main thread, directly when already there and otherwise through a lazily
 * created main-looper Handler.
 */
package com.xh.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务切到主线程执行
 */
public class ViewHandler {

    private static Handler sMainHandler;

    public static void initViewHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * 已在主线程时立即执行，否则投递到主线程
     */
    public static void runOnMain(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The task runs synchronously, so it has finished before runOnMain returns on the main
            // thread.
            runnable.run();
        } else {
            initViewHandler();
            sMainHandler.post(runnable);
        }
    }
}

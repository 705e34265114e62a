/*
 * Lazily creates one shared executor holder. getInstance is synchronized so concurrent first calls
 * still yield a single instance, and tasks beyond the three running ones wait in the pool's queue.
 */
package com.xh.business_module.classtrack.common.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 课堂记录的后台任务线程池
 */
public class ThreadManager {
    private static ThreadManager instance;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}

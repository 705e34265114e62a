package com.xh.online_module.task;

/**
 * Shared cancel flag: once set, workers stop and no result is delivered any more.
 */
public class WorkerCancellation {
    private volatile boolean isCanceled;

    public boolean isCanceled() {
        return isCanceled;
    }

    public void setCanceled(boolean canceled) {
        isCanceled = canceled;
    }
}

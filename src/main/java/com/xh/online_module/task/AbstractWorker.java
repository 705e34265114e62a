package com.xh.online_module.task;

import android.os.Handler;

/**
 * A task for an executor: fetches its input from the bridge, does its work off the main thread and
 * delivers a non-null result back through the bridge unless it has been cancelled meanwhile.
 */
public abstract class AbstractWorker<F extends Fetcher, D> implements Runnable {
    private final IWorkerBridge<F, D> mBridge;
    private final WorkerCancellation mCancellation;

    protected AbstractWorker(IWorkerBridge<F, D> bridge, WorkerCancellation cancellation) {
        mBridge = bridge;
        mCancellation = cancellation;
    }

    /**
     * @return the result to deliver, or null to deliver nothing
     */
    protected abstract D doWork(F fetcher);

    protected boolean isCanceled() {
        return mCancellation != null && mCancellation.isCanceled();
    }

    @Override
    public final void run() {
        if (isCanceled()) {
            return;
        }
        F fetcher = mBridge.fetch();
        final D result = doWork(fetcher);
        if (result == null || isCanceled()) {
            return;
        }
        Handler handler = fetcher == null ? null : fetcher.onMainHandler();
        if (handler == null) {
            mBridge.onMaybeAsyncCallback(result);
            return;
        }
        handler.post(() -> {
            if (!isCanceled()) {
                mBridge.onMaybeAsyncCallback(result);
            }
        });
    }
}

package com.xh.online_module.task;

/**
 * Link between a worker and its page: fetch() hands the worker its input when it starts, and the
 * result comes back through onMaybeAsyncCallback, on the fetcher's handler when it has one,
 * otherwise on the worker thread.
 */
public interface IWorkerBridge<F extends Fetcher, D> {
    void onMaybeAsyncCallback(D data);

    F fetch();
}

/*
 * Runs call() on RxJava's io scheduler and hands its value to onResult on the main thread.
 * onCompleted follows a successful result, and it runs instead of onResult when call() throws.
 */
package com.xh.common.util;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * 后台执行 call()，结果在主线程交给 onResult()，结束后在主线程调用 onCompleted()
 */
public abstract class AbstractRxAsyncTask<T> {

    /**
     * Wraps Utils.sHandler as a Scheduler, so observeOn delivers on that handler's thread.
     */
    private static final Scheduler MAIN = Schedulers.from(command -> Utils.sHandler.post(command));

    protected abstract T call();

    protected abstract void onResult(T result);

    protected void onCompleted() {
    }

    public void execute() {
        // call() 可以返回null，所以结果先装进数组再交给RxJava
        Observable.fromCallable(() -> new Object[]{call()})
                .subscribeOn(Schedulers.io())
                .observeOn(MAIN)
                .subscribe(holder -> {
                    @SuppressWarnings("unchecked")
                    T result = (T) holder[0];
                    onResult(result);
                }, e -> {
                    e.printStackTrace();
                    onCompleted();
                }, this::onCompleted);
    }
}

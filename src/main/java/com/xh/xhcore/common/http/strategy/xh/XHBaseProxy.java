/*
 * Shared base for the request, download and upload proxies, configured through chained setters
 * that return the concrete subtype. Each instance takes a process-wide increasing id at
 * construction. request() runs the subclass's execute() on a shared cached thread pool or on the
 * caller's thread. Subclasses send HTTP through call(), which registers the OkHttp Call under the
 * id so the static cancel(id) can abort it. They hand every callback to deliver(), which may post
 * it to the main thread. run() clears the id's entries from the shared call and cancel maps when
 * execute() ends.
 */
package com.xh.xhcore.common.http.strategy.xh;

import android.os.Handler;
import android.os.Looper;

import com.xh.xhcore.common.util.XHLog;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求、上传、下载的公共部分：每个请求一个递增 id，异步时在线程池执行，
 * setExchangeToMainThread(true) 时异步请求的回调切到主线程，可按 id 取消。
 * 超时单位为毫秒，0 表示使用 OkHttp 默认值。
 */
public abstract class XHBaseProxy<P extends XHBaseProxy<P, C>, C> {

    private static final String TAG = "XHBaseProxy";
    /**
     * First instance gets id 1; incrementAndGet keeps ids unique across threads.
     */
    private static final AtomicInteger ID_CREATOR = new AtomicInteger();
    /**
     * Base client; call() derives a per-request client from it with newBuilder(), so per-request
     * timeouts don't alter the shared instance.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * In-flight OkHttp calls by request id, so cancel(id) from another thread can reach the call.
     */
    private static final Map<Integer, Call> CALLS = new ConcurrentHashMap<>();
    /**
     * Ids marked canceled; the mark can come before call() registers the Call, and is checked
     * again after registration.
     */
    private static final Set<Integer> CANCELED = ConcurrentHashMap.newKeySet();
    /**
     * Created lazily under the class lock the first time deliver() needs to post to the main
     * thread.
     */
    private static Handler sMainHandler;

    private final int id = ID_CREATOR.incrementAndGet();
    protected String url;
    protected boolean exchangeToMainThread;
    protected boolean isAsync = true;
    protected C callback;
    protected long connectTimeout;
    protected long readTimeout;
    protected long writeTimeout;
    /**
     * Whole-call timeout in milliseconds, applied with callTimeout; the request proxy may also set
     * it from the "timeout" key of its JSON parameters.
     */
    protected long timeout;

    @SuppressWarnings("unchecked")
    protected P self() {
        // Unchecked cast is sound only when P is the concrete subclass itself, as the subclasses
        // in this package declare it.
        return (P) this;
    }

    public P setUrl(String url) {
        this.url = url;
        return self();
    }

    public P setExchangeToMainThread(boolean exchangeToMainThread) {
        this.exchangeToMainThread = exchangeToMainThread;
        return self();
    }

    public P setCallback(C callback) {
        this.callback = callback;
        return self();
    }

    public P setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return self();
    }

    public P setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return self();
    }

    public P setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return self();
    }

    public int getId() {
        return id;
    }

    /**
     * 发起请求：异步时放入线程池并立即返回，同步时在当前线程执行完（含回调）才返回。
     */
    public P request() {
        if (isAsync) {
            // Returns at once; the caller gets the same instance back and can read getId() to
            // cancel later.
            EXECUTOR.execute(this::run);
        } else {
            run();
        }
        return self();
    }

    private void run() {
        try {
            execute();
        } catch (RuntimeException e) {
            XHLog.e(TAG, "request " + id + " error: " + e);
            // Runtime errors are logged with the id and then rethrown, so they still reach the
            // caller or the pool thread.
            throw e;
        } finally {
            // Cleanup runs on success and failure alike, so the shared maps don't hold the id once
            // execute() ends.
            CALLS.remove(id);
            CANCELED.remove(id);
        }
    }

    protected abstract void execute();

    /**
     * 取消 id 对应的请求，正在进行的调用会以失败结束。
     */
    public static void cancel(int id) {
        // Marking before looking up the call covers a cancel that arrives before call() has
        // registered its Call.
        CANCELED.add(id);
        Call call = CALLS.get(id);
        if (call != null) {
            call.cancel();
        }
    }

    protected boolean isCanceled() {
        return CANCELED.contains(id);
    }

    /**
     * 执行 OkHttp 调用，调用期间可被 cancel(id) 取消。
     */
    protected Response call(Request request) throws java.io.IOException {
        // A derived builder keeps the shared client's connection pool while allowing per-request
        // timeouts; a value of 0 or less leaves the OkHttp default.
        OkHttpClient.Builder builder = CLIENT.newBuilder();
        if (connectTimeout > 0) {
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (readTimeout > 0) {
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }
        if (writeTimeout > 0) {
            builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        }
        if (timeout > 0) {
            builder.callTimeout(timeout, TimeUnit.MILLISECONDS);
        }
        Call call = builder.build().newCall(request);
        // Registering first and then checking the cancel flag closes the gap where cancel(id) ran
        // between the flag check and registration; the canceled Call fails inside execute() with
        // an IOException.
        CALLS.put(id, call);
        if (isCanceled()) {
            call.cancel();
        }
        return call.execute();
    }

    /**
     * 异步请求需要切到主线程且当前不在主线程时 post 到主线程，否则直接执行；
     * 同步请求总在调用线程回调，request() 返回时结果已交给回调。
     */
    protected void deliver(Runnable runnable) {
        // Only asynchronous requests with the flag set and a caller off the main looper are
        // posted; on the main thread the callback runs inline.
        if (isAsync && exchangeToMainThread && Looper.myLooper() != Looper.getMainLooper()) {
            // Class-level lock so concurrent pool threads create only one main-thread Handler.
            synchronized (XHBaseProxy.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
            sMainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }
}

/*
 * Lets features hold back the closing of the main page until their cleanup is done. Interceptors
 * register here, and interceptFinish asks them in registration order, moving to the next one only
 * after the current one reports back. Results are combined with AND and delivered once the last
 * interceptor has been passed.
 */
package com.xh.common.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面退出拦截：业务在退出前需要先清理时注册拦截器，清理完成后回调 BaseBusinessFinishListener
 */
public class MainFinishInterceptHelper {

    private static volatile MainFinishInterceptHelper instance;

    private final List<OnFinishInterceptListener> interceptList = new ArrayList<>();

    public interface OnFinishInterceptListener {
        /**
         * @return true 表示需要先清理，清理完成后调用 listener.onBusinessResult
         */
        boolean onFinishIntercept(BaseBusinessFinishListener listener);
    }

    public interface BaseBusinessFinishListener {
        void onBusinessResult(boolean success);
    }

    public static MainFinishInterceptHelper getInstance() {
        if (instance == null) {
            synchronized (MainFinishInterceptHelper.class) {
                if (instance == null) {
                    instance = new MainFinishInterceptHelper();
                }
            }
        }
        return instance;
    }

    public synchronized boolean addFinishIntercept(OnFinishInterceptListener listener) {
        // Null listeners and listeners already registered are refused, so each one is asked at
        // most once per chain.
        if (listener == null || interceptList.contains(listener)) {
            return false;
        }
        return interceptList.add(listener);
    }

    public synchronized boolean removeFinishIntercept(OnFinishInterceptListener listener) {
        return interceptList.remove(listener);
    }

    /**
     * 主页面退出前调用：依次询问拦截器，前一个清理完成后再问下一个，全部完成后回调 onAllFinish（true 表示都成功）。
     *
     * @return true 表示有拦截，页面应等 onAllFinish 后再退出；false 表示无需等待，且不会回调
     */
    public boolean interceptFinish(BaseBusinessFinishListener onAllFinish) {
        List<OnFinishInterceptListener> list;
        synchronized (this) {
            // A snapshot, so registrations that change during a long cleanup do not alter the
            // running chain.
            list = new ArrayList<>(interceptList);
        }
        return askFrom(list, 0, true, false, onAllFinish);
    }

    private boolean askFrom(final List<OnFinishInterceptListener> list, int index, final boolean success,
                            boolean anyIntercepted, final BaseBusinessFinishListener onAllFinish) {
        for (int i = index; i < list.size(); i++) {
            final int next = i + 1;
            // A listener that returns true must call the given callback for the chain to go on; if
            // it never calls it, onAllFinish is never reached. For example, if A returns true and
            // later reports false, and B then returns false, onAllFinish receives false.
            if (list.get(i).onFinishIntercept(result -> askFrom(list, next, success && result, true, onAllFinish))) {
                return true;
            }
        }
        if (anyIntercepted && onAllFinish != null) {
            onAllFinish.onBusinessResult(success);
        }
        // anyIntercepted is true on every resumed call, so onAllFinish fires only after at least
        // one interceptor took part.
        return anyIntercepted;
    }
}

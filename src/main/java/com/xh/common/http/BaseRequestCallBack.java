/*
 * Adapts the library's HttpCallBack so each success or failure is first written to the debug log
 * under the class's simple name and then forwarded unchanged to successCallBack or failedCallBack,
 * which subclasses implement.
 */
package com.xh.common.http;

import android.util.Log;

import com.xh.xhcore.common.http.XHRequestCallBack;

/**
 * 请求的回调接口
 *
 * @param <T>
 */
public abstract class BaseRequestCallBack<T> extends XHRequestCallBack.HttpCallBack<T> {

    private static final String TAG = BaseRequestCallBack.class.getSimpleName();

    @Override
    public void success(T result) {
        Log.d(TAG, "success: " + result);
        successCallBack(result);
    }

    @Override
    public void failed(int code, String msg) {
        Log.d(TAG, "failed:  code = " + code + "msg = " + msg);
        failedCallBack(code, msg);
    }

    public abstract void failedCallBack(int code, String msg);

    public abstract void successCallBack(T result);

}

/*
 * Singleton that reports request errors to the user. It shows a tip dialog on the top activity, or
 * a toast plus an optional callback when no dialog is shown.
 */
package com.xh.common.util;

import android.app.Activity;
import android.text.TextUtils;

import com.xh.view.TipDialogHelper;

import java.lang.ref.SoftReference;

public class HttpCallBackHandleHelper {
    private static HttpCallBackHandleHelper httpCallBackHandleHelper;

    public synchronized static HttpCallBackHandleHelper getInstance() {
        if (httpCallBackHandleHelper == null) {
            synchronized (HttpCallBackHandleHelper.class) {
                if (httpCallBackHandleHelper == null) {
                    httpCallBackHandleHelper = new HttpCallBackHandleHelper();
                }
            }
        }

        return httpCallBackHandleHelper;
    }

    private SoftReference<Activity> activity;

    /**
     * 错误弹框信息展示
     *
     * @param code       错误码
     * @param msg        错误信息
     * @param tipMessage 弹框提示信息
     * @param listener   未弹框时的回调,可为null
     */
    public void doHandleError(int code, String msg, String tipMessage, final IErrorDoHandleListener listener) {
        try {
            // When showTipDialog returns false, the raw msg and code are toasted and the listener
            // runs. When a dialog is shown, the listener is not called.
            if (!TipDialogHelper.showTipDialog(ContextMessage.getTopActivity(), code, null, tipMessage)) {
                ToastUtils.showShort("msg: " + msg + " code: " + code);
                if (listener != null) {
                    listener.doHandleError();
                }
            }
        } catch (Exception ex) {
            // Any exception skips the toast but still runs the listener.
            ex.printStackTrace();
            if (listener != null) {
                listener.doHandleError();
            }
        }

    }

    public interface IErrorDoHandleListener {
        void doHandleError();
    }

    public void showErrorToast(int code, String msg) {
        // A null or empty msg shows nothing. Otherwise code and msg are joined with no separator,
        // e.g. 404 and "x" give "404x".
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(String.valueOf(code)+msg);
        }
    }
}

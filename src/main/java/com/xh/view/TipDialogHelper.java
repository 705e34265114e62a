/*
 * Shows an error-code alert with a single acknowledge button, but only when the activity is still
 * alive and there is text to show; the boolean result tells the caller whether the dialog
 * appeared.
 */
package com.xh.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

/**
 * 请求出错时的提示弹框
 */
public class TipDialogHelper {

    private static final String TAG = "TipDialogHelper";

    /**
     * 有提示文字且页面可用时，在页面上弹出提示
     *
     * @param activity   显示弹框的页面
     * @param code       错误码，显示在标题中
     * @param listener   "知道了"按钮的回调，可为null
     * @param tipMessage 提示内容
     * @return 是否弹出了提示
     */
    public static boolean showTipDialog(Activity activity, int code, DialogInterface.OnClickListener listener, String tipMessage) {
        // Showing a dialog on a finishing or destroyed activity can fail, so that check comes
        // first; a null or empty tip also skips the dialog and is only logged.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || TextUtils.isEmpty(tipMessage)) {
            Log.d(TAG, "showTipDialog: 不弹框 code = " + code + " tip = " + tipMessage);
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示(" + code + ")")
                .setMessage(tipMessage)
                .setPositiveButton("知道了", listener)
                .show();
        return true;
    }
}

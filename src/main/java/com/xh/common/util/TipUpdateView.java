/*
 * A static update note shared by all instances decides whether an instance shows its dialog. Each
 * instance keeps one dialog: it creates it when first needed, refreshes its message on later
 * calls, and dismisses it once the note is cleared or the activity is gone.
 */
package com.xh.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 版本更新提示：已知有新版本时在页面上弹出提示，取消提示时回调调用方的取消监听
 */
public class TipUpdateView {

    /** 已知的新版本说明，为空表示没有待更新的版本 */
    private static volatile String sUpdateTip;

    private AlertDialog mDialog;

    /**
     * 记录一个待更新版本的说明，传空清除
     */
    public static void setUpdateTip(String updateTip) {
        sUpdateTip = updateTip;
    }

    /**
     * @return 是否弹出了更新提示；没有已知的新版本时什么都不显示并返回false
     */
    public boolean tipUpdateDialog(Activity activity, DialogInterface.OnCancelListener onCancelListener) {
        // Reading the volatile field once keeps the check and the dialog message on the same value
        // if another thread changes it.
        String tip = sUpdateTip;
        if (TextUtils.isEmpty(tip) || ActivityDestoryVerifierUtils.activityHasDestory(activity)) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
            return false;
        }
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(activity)
                    .setTitle("发现新版本")
                    .setMessage(tip)
                    .setCancelable(true)
                    .setOnCancelListener(onCancelListener)
                    .create();
            // Touches outside do not close the dialog; the back key still cancels it, which fires
            // the listener.
            mDialog.setCanceledOnTouchOutside(false);
        } else {
            mDialog.setMessage(tip);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        return true;
    }
}

/*
 * Sets the spinner style and blocks outside-touch cancel in the constructor, so each instance
 * starts that way.
 */
package com.xh.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 转圈的进度对话框，文字由 setMessage 更新；不能点外部取消
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setCanceledOnTouchOutside(false);
    }
}

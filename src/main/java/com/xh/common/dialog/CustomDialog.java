/*
 * The one-argument constructor applies the app's common dialog style; other themes can be passed
 * through the second constructor.
 */
package com.xh.common.dialog;

import android.app.Dialog;
import android.content.Context;

import com.xh.ztkt.R;

/**
 * 无标题、透明背景的对话框，内容由调用方设置
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        this(context, R.style.common_custom_dialog);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}

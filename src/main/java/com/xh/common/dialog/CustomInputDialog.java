/*
 * Shows the dialog first, then sets the window's soft input mode so the keyboard opens and the
 * window resizes around it. The window is checked for null before use.
 */
package com.xh.common.dialog;

import android.content.Context;
import android.view.WindowManager;

/**
 * 带输入框的对话框：显示时弹出软键盘，窗口随键盘调整
 */
public class CustomInputDialog extends CustomDialog {

    public CustomInputDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}

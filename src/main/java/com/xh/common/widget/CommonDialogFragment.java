/*
 * A base dialog fragment whose setFullScreen lets subclasses hide the status bar and the
 * navigation bar of their dialog window.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;

import com.xh.common.util.NavigationBarUtil;

/**
 * 弹框Fragment的公共部分：弹框窗口全屏显示，不露出状态栏和导航栏
 */
public class CommonDialogFragment extends DialogFragment {

    /**
     * 在 onCreateView 中调用，此时弹框已创建
     */
    protected void setFullScreen() {
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, and nothing is changed
        // then.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        NavigationBarUtil.hideNavigationBar(window);
    }
}

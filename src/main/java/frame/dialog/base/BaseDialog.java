/*
 * Base dialog bound to a BaseActivity. It removes the title, clears the window background, shows
 * only while the activity is alive, and routes the back key through a three-state backAble flag
 * and the shared IDialogListener.
 */
package frame.dialog.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Window;

import com.xh.common.base.BaseActivity;

import frame.dialog.listener.IDialogListener;

/**
 * 对话框基类：无标题、透明窗口背景，内容布局自带背景。
 * setBackAble(false) 时返回键不关闭；setBackAble(true) 时返回键先回调 onKeyBack 再关闭
 */
public class BaseDialog extends Dialog {

    protected BaseActivity mActivity;
    protected IDialogListener dialogListener;
    /** 未设置时返回键按 Dialog 默认处理（受 setCancelable 控制） */
    private Boolean backAble;

    public BaseDialog(@NonNull BaseActivity activity) {
        super(activity);
        mActivity = activity;
        // Window features must be requested before content is set, so this runs in the
        // constructor, ahead of any subclass setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setDialogListener(IDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setBackAble(boolean backAble) {
        this.backAble = backAble;
    }

    /**
     * 页面还在时才显示
     */
    public void toShow() {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        show();
    }

    @Override
    public void onBackPressed() {
        if (backAble == null) {
            super.onBackPressed();
            return;
        }
        // false swallows the key; true notifies the listener before dismissing, so onKeyBack runs
        // while the dialog is still showing.
        if (!backAble) {
            return;
        }
        if (dialogListener != null) {
            dialogListener.onKeyBack();
        }
        dismiss();
    }
}

/*
 * Shows a centered, non-cancellable reminder with one image button. Tapping the button broadcasts
 * "action_stu_click_watch_new_task_button", dismisses the dialog, and then calls the optional
 * confirm observer. The dialog also closes itself when the "student_close_fragmentdialog" message
 * arrives, which DialogFragmentManager.removeFragmentDialog sends. Any dismissal then calls the
 * optional OnDismissListener. Both callbacks are set through plain setters and may stay null.
 */
package com.xh.stu.weiget;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.ContextMessage;

/**
 * 功能描述 学生消息通知对话框
 */
public class RemindNewTaskDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = "RemindNewTaskDialog";
    private ImageView mImageView;
    private OnDismissListener mOnDismissListener;
    private RemindNewTaskObserver mRemindNewTaskObserver;

    public void setRemindNewTaskObserver(RemindNewTaskObserver remindNewTaskObserver) {
        mRemindNewTaskObserver = remindNewTaskObserver;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void onMsgEvent(String action, Object bean) {
        super.onMsgEvent(action, bean);
        // This is how the manager's broadcast close reaches the dialog, without a fragment lookup.
        if (action.equals("student_close_fragmentdialog")) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no dialog or window there is nothing to style, so the rest of onResume is skipped.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();

        // 设置window背景，默认的背景会有Padding值，不能全屏。当然不一定要是透明，你可以设置其他背景，替换默认的背景即可。
        window.setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // WRAP_CONTENT on both sides sizes the window to the reminder layout.
        window.setLayout(params.width, params.height);
        //居中显示
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        //点击屏幕外不消失
        getDialog().setCanceledOnTouchOutside(false);
        // With the back key and outside touches both blocked, the dialog closes only through the
        // button or the close message.
        setCancelable(false);
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_remind_new_task_dialog;
    }

    @Override
    protected void initView() {
        HLog.d(TAG, "initView: ");
        mImageView = generateFindViewById(R.id.btn_remind_new_task_go);
        mImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mImageView) {
            // The broadcast goes out first, then the dismissal is requested, so the observer is
            // called after the dialog has begun closing.
            ContextMessage.sendMsg("action_stu_click_watch_new_task_button", "");
            dismissAllowingStateLoss();
            if (mRemindNewTaskObserver != null) {
                mRemindNewTaskObserver.onConfirmClick();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called after the base dismissal, whether the close came from the button or from the
        // broadcast message.
        if (mOnDismissListener != null) {
            mOnDismissListener.dialogDismiss();
        }
    }

    public interface OnDismissListener {
        void dialogDismiss();
    }

    public interface RemindNewTaskObserver {
        void onConfirmClick();
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean isConnected, int networkType) {

    }
}

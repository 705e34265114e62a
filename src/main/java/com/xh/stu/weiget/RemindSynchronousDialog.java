/*
 * The dialog has no header and a transparent, centered window sized to its content. Back and
 * outside taps cannot cancel it, so it closes only through the go button or the close event.
 */
package com.xh.stu.weiget;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.xh.business_module.R;
import com.xh.common.base.BaseDialogFragment;

/**
 * 同步提醒：老师开始同步时提示学生进入，点击后回调观察者并关闭；
 * 收到 "student_close_fragmentdialog" 时关闭
 */
public class RemindSynchronousDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView mGoIv;
    /**
     * May stay null; a click then only dismisses.
     */
    private RemindSynchronousObserver mRemindSynchronousObserver;

    public void setRemindSynchronousObserver(RemindSynchronousObserver observer) {
        mRemindSynchronousObserver = observer;
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_remind_synchronous_dialog;
    }

    @Override
    protected void initView() {
        mGoIv = generateFindViewById(R.id.btn_remind_synchronous_go);
        mGoIv.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Styling needs the dialog window, which may not exist yet; without it this pass is
        // skipped.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        // A color of 0 is fully transparent, so only the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onMsgEvent(String action, Object bean) {
        super.onMsgEvent(action, bean);
        if ("student_close_fragmentdialog".equals(action)) {
            // The state-loss variant still dismisses when the host has already saved its state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mGoIv) {
            // Dismissal is requested before the observer runs, so the observer sees the dialog
            // already closing.
            dismissAllowingStateLoss();
            if (mRemindSynchronousObserver != null) {
                mRemindSynchronousObserver.onConfirmClick();
            }
        }
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean isConnected, int networkType) {
    }

    public interface RemindSynchronousObserver {
        void onConfirmClick();
    }
}

/*
 * Shows a small, centered invitation with one image button that opens the student correction
 * screen. The classroom, desktop and task ids come from the fragment arguments read in onCreate,
 * so they must be set before the dialog is created; without arguments all three stay null and are
 * passed on as null. Window styling and non-cancellable behaviour are applied in onResume. Every
 * dismissal is forwarded to an optional listener that the caller sets.
 */
package com.xh.stu.weiget;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.xh.business_module.R;
import com.xh.common.base.BaseDialogFragment;
import com.xh.stu.simpletopic.ui.impl.StudentCorrectActivity;

/**
 * 功能描述 邀请批改试卷
 */
public class InviteCorrectsPapersDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView mImageView;
    private String mClassroomId;
    private String mDesktopId;
    private String mTaskId;
    private OnDismissListener mOnDismissListener;

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read once here, so changing them after creation has no effect on the
        // ids used by onClick.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mClassroomId = arguments.getString("classroomId");
            mDesktopId = arguments.getString("desktopId");
            mTaskId = arguments.getString("taskId");
        }
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_invitate_corrects_papers_dialog;
    }

    @Override
    protected void initView() {
        mImageView = generateFindViewById(R.id.btn_corrects_papers);
        mImageView.setOnClickListener(this);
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
        // WRAP_CONTENT on both sides sizes the window to the layout instead of the default dialog
        // width.
        window.setLayout(params.width, params.height);
        //居中显示
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        //点击屏幕外不消失
        getDialog().setCanceledOnTouchOutside(false);
        // Together with the outside-touch setting, this leaves the image button as the only way
        // the user can close the dialog.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first and applies to any click; only a click on the image button also
        // opens the correction screen.
        dismissAllowingStateLoss();
        if (mImageView == v) {
            //跳转到批改试卷
            StudentCorrectActivity.startActivity(mClassroomId, mDesktopId, mTaskId);
        }
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean isConnected, int networkType) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base dismissal on every close, including the one triggered by the image
        // button.
        if (mOnDismissListener != null) {
            mOnDismissListener.dialogDismiss();
        }
    }

    public interface OnDismissListener {
        void dialogDismiss();
    }
}

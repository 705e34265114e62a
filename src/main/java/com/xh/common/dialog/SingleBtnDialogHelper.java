/*
 * Builds and shows a centred message dialog with an optional title, a content text and one button
 * on the current top activity. A caller takes a new helper from getInstance, chains the setters,
 * then calls show. show creates and opens the dialog through createConfirmAlert and showDialog,
 * and only then writes the stored texts into the views. The button and every other way of closing
 * end in dissmissDialog, which closes the window while the activity is alive, clears the view
 * fields and listener, and resets the content and button text.
 */
package com.xh.common.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xh.common.util.ActivityDestoryVerifierUtils;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.ztkt.R;

import java.lang.ref.WeakReference;

/**
 *  功能描述：该dialog主要用于显示退出应用或者弹出错误等 单个按钮的操作显示
 */

@SuppressLint("StaticFieldLeak")
public class SingleBtnDialogHelper {
    /**
     * Set by each getInstance call; the setters return this field.
     */
    private static SingleBtnDialogHelper commentDialogHelper;
    private IDialogButtonOnClickListener dialogButtonOnClickListener;
    private CustomDialog confirmDialog;
    private TextView tvSecButton, tvDialogTitle, tvDialogContent;
    private String secButtonDefault = "确认", msgContent = "", defaultTitle = "";
    private WeakReference<Activity> weakReference;

    public static synchronized SingleBtnDialogHelper getInstance() {
        // Each call replaces the static field with a fresh helper.
        commentDialogHelper = new SingleBtnDialogHelper();
        return commentDialogHelper;
    }

    public SingleBtnDialogHelper setTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
        return commentDialogHelper;
    }

    public SingleBtnDialogHelper setSecButtonText(String secButtonDefault) {
        this.secButtonDefault = secButtonDefault;
        return commentDialogHelper;
    }

    public SingleBtnDialogHelper setMsgContent(String msgContent) {
        this.msgContent = "";
        this.msgContent = msgContent;
        return commentDialogHelper;
    }

    public SingleBtnDialogHelper setCallBackListener(IDialogButtonOnClickListener dialogButtonOnClickListener) {
        this.dialogButtonOnClickListener = dialogButtonOnClickListener;
        return commentDialogHelper;
    }

    /**
     * 显示dialog，并覆盖触摸外部是否取消dialog的显示
     *
     * @param canCelParams
     */
    public void show(boolean... canCelParams) {
        // The views are only assigned inside createConfirmAlert, so the texts are set after it
        // returns, on a dialog that is already showing.
        confirmDialog = createConfirmAlert();

        if (canCelParams.length > 0) { //如果有传入改变取消和点击外部区域是否取消dialog的显示
            confirmDialog.setCancelable(canCelParams[0]);
            confirmDialog.setCanceledOnTouchOutside(canCelParams[0]);
        }

        tvSecButton.setText(Html.fromHtml(secButtonDefault));
        tvDialogContent.setText(Html.fromHtml(msgContent));
        tvDialogTitle.setText(Html.fromHtml(defaultTitle));

        if (TextUtils.isEmpty(defaultTitle)) {
            // Without a title the content uses the darker colour #333333 and the title view is
            // hidden; with a title the content turns to #999999.
            tvDialogContent.setTextColor(Color.parseColor("#333333"));
            tvDialogTitle.setVisibility(View.GONE);
        } else {
            tvDialogContent.setTextColor(Color.parseColor("#999999"));
            tvDialogTitle.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 创建单按钮对话框
     *
     * @return
     */
    private CustomDialog createConfirmAlert() {
        LayoutInflater inflater = LayoutInflater.from(Utils.getContext());
        // Inflated with the application context and no parent; showDialog attaches it to the
        // window.
        View layout = inflater.inflate(R.layout.single_alert_dialog, null);
        tvSecButton = layout.findViewById(R.id.tvSecButton);
        tvDialogTitle = layout.findViewById(R.id.tvDialogTitle);// 标题
        tvDialogContent = layout.findViewById(R.id.tvDialogContent);// 内容

        tvSecButton.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The callback runs before dissmissDialog clears the listener field.
                if (dialogButtonOnClickListener != null) {//如果外部有点击关闭按钮，调用后再关闭
                    dialogButtonOnClickListener.secButtonClick();
                }
                dissmissDialog();
            }
        });
        CustomDialog dialog = showDialog(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The back key or an outside touch also reaches dissmissDialog here, so every way
                // of closing clears the fields and resets the texts.
                dissmissDialog();
            }
        });

        return dialog;
    }


    /**
     * 关闭对话框
     */
    public void dissmissDialog() {
        try {
            // The views are dropped first, so a later call has nothing left to update.
            tvDialogTitle = null;
            tvSecButton = null;
            tvDialogContent = null;
            if (confirmDialog != null) {
                confirmDialog.onDetachedFromWindow();
            }
            // The inner try lets a failed dismiss still fall through to the resets below.
            try {
                if (confirmDialog != null && confirmDialog.getWindow() != null && confirmDialog.isShowing()) {
                    // No dismiss happens while activityHasDestory reports true, including when
                    // that check threw.
                    if (!activityHasDestory()) {
                        confirmDialog.dismiss();
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs whether or not dismiss succeeded.
            resetTextValue();
            dialogButtonOnClickListener = null;
            confirmDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 重置内容和按钮文字
     */
    public void resetTextValue() {
        // The button text goes back to its default and the title is kept.
        setMsgContent("");
        setSecButtonText("确认");
    }

    public boolean activityHasDestory() {
        try {
            // Returns true on any exception, such as weakReference still being null before
            // showDialog has run.
            return ActivityDestoryVerifierUtils.activityHasDestory(weakReference.get());
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 显示自定义View
     */
    public CustomDialog showDialog(View layout) {
        // The activity is taken from ContextMessage at show time.
        weakReference = new WeakReference<>(ContextMessage.getTopActivity());//使用弱引用存储，这样不会持有引用，这个地方只是为了判断是否销毁的布尔值
        CustomDialog dialog = new CustomDialog(weakReference.get());
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(layout); // 设置显示对话框的布局
        window.setBackgroundDrawable(new ColorDrawable(0));// 设置窗口背景为透明,可以取出白色边框，否则有白色边框出现
        // Clearing this flag lets the window interact with the input method.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = window.getAttributes();
        // With centred gravity, -20 moves the window 20 pixels above the centre.
        lp.y = -20;
        window.setGravity(Gravity.CENTER);// 设置显示位置
        window.setAttributes(lp);

        return dialog;
    }

    /**
     * dialog按钮的点击回调
     **/

    public interface IDialogButtonOnClickListener {
        /**
         * Called when the single button is tapped, before the dialog closes.
         */
        void secButtonClick();
    }
}

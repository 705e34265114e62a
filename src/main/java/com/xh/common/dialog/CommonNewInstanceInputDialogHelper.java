/*
 * Builds and shows a centred dialog with a title, a text input and two buttons on the activity
 * returned by ContextMessage.getTopActivity. A caller gets a fresh helper from getInstance and
 * chains the setters to store the title, preset text, button labels and callback. It then calls
 * show, which inflates the layout in createConfirmAlert, opens the window through showDialog and
 * fills the views from the stored strings. The view fields, the dialog and the listener are shared
 * by these methods and are cleared in dissmissDialog and in the dismiss listener, after which the
 * message and button labels return to their defaults.
 */
package com.xh.common.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.xh.common.util.ActivityDestoryVerifierUtils;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.ztkt.R;

import java.lang.ref.WeakReference;

/**
 *  功能描述：  该dialog主要用于显示带有输入框显示
 **/

@SuppressLint("StaticFieldLeak")
public class CommonNewInstanceInputDialogHelper {
    /**
     * Holds the helper made by the latest getInstance call.
     */
    private static CommonNewInstanceInputDialogHelper commentNewInstanceDialogHelper;
    private IDialogButtonOnClickListener dialogButtonOnClickListener;
    private CustomInputDialog confirmDialog;
    private TextView tvFirstButton, tvSecButton, tvDialogTitle;
    private EditText etDialogContent;
    /**
     * These are the defaults used by createConfirmAlert; resetTextValue restores the message and
     * both labels but leaves defaultTitle as it was set.
     */
    private String firstButtonDefault = "取消", secButtonDefault = "确认", msgContent = "", defaultTitle = "";
    /**
     * Points at the activity the dialog was shown on, so activityHasDestory can test it; it stays
     * null until showDialog runs.
     */
    private WeakReference<Activity> weakReference;

    public static synchronized CommonNewInstanceInputDialogHelper getInstance() {
        // A new helper is made on every call, so each dialog keeps its own texts, listener and
        // views instead of sharing them with an earlier one.
        commentNewInstanceDialogHelper = new CommonNewInstanceInputDialogHelper();
        return commentNewInstanceDialogHelper;
    }

    /**
     * The setters return this, so a chain stays on the helper it started on.
     */
    public CommonNewInstanceInputDialogHelper setTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
        return this;
    }

    public CommonNewInstanceInputDialogHelper setFirstButtonText(String firstButtonDefault) {
        this.firstButtonDefault = firstButtonDefault;
        return this;
    }

    public CommonNewInstanceInputDialogHelper setSecButtonText(String secButtonDefault) {
        this.secButtonDefault = secButtonDefault;
        return this;
    }

    public CommonNewInstanceInputDialogHelper setMsgContent(String msgContent) {
        this.msgContent = "";
        this.msgContent = msgContent;
        return this;
    }

    public CommonNewInstanceInputDialogHelper setCallBackListener(IDialogButtonOnClickListener dialogButtonOnClickListener) {
        this.dialogButtonOnClickListener = dialogButtonOnClickListener;
        return this;
    }

    /**
     * 显示dialog，并覆盖触摸外部是否取消dialog的显示
     *
     * @param canCelParams
     */
    public void show(boolean... canCelParams) {
        // The stored listener is passed as the single vararg, so listener[0] inside the click
        // handlers is this field's value at the moment show runs.
        confirmDialog = createConfirmAlert(firstButtonDefault, secButtonDefault, dialogButtonOnClickListener);
        // With no argument the dialog keeps its default cancel behaviour; show(false) stops both
        // the back key and an outside touch from closing it.
        if (canCelParams.length > 0) { //如果有传入改变取消和点击外部区域是否取消dialog的显示
            confirmDialog.setCancelable(canCelParams[0]);
            confirmDialog.setCanceledOnTouchOutside(canCelParams[0]);
        }
    }


    /**
     * 创建带输入框的对话框
     *
     * @return
     */
    public CustomInputDialog createConfirmAlert(String firstMsg, String secMsg, final IDialogButtonOnClickListener... listener) {
        // Inflated with the application context from Utils and no parent; showDialog attaches the
        // view to the dialog window later.
        LayoutInflater inflater = LayoutInflater.from(Utils.getContext());
        View layout = inflater.inflate(R.layout.comm_alert_input_dialog, null);
        tvFirstButton = layout.findViewById(R.id.tvFirstButton);//取消
        tvSecButton = layout.findViewById(R.id.tvSecButton);//确认
        tvDialogTitle = layout.findViewById(R.id.tvDialogTitle);// 标题
        etDialogContent = layout.findViewById(R.id.etDialogContent);
        tvFirstButton.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The callback runs first, then the dialog is closed whatever the callback did.
                if (listener != null && listener.length > 0) {//如果外部有点击关闭按钮，调用后再关闭
                    listener[0].firstButtonClick();
                }
                dissmissDialog();
            }
        });

        tvSecButton.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                try {
                    if (listener != null && listener.length > 0) {//如果外部有点击确认按钮，输入不为空时调用后再关闭
                        // The text is read before dissmissDialog sets etDialogContent to null; an
                        // empty field shows a toast and keeps the dialog open so the user can
                        // type.
                        String content = etDialogContent.getText().toString();
                        if (!TextUtils.isEmpty(content)) {
                            listener[0].secButtonClick(content);
                            dissmissDialog();
                        } else {
                            ToastUtils.showShort("请输入内容");
                        }


                    } else {
                        // Only reached when createConfirmAlert is called directly with no listener
                        // argument, because show always passes one.
                        dissmissDialog();
                    }
                } catch (Exception e) {
                    // If the callback throws, the exception is printed and dissmissDialog is
                    // skipped, so the dialog stays open.
                    e.printStackTrace();
                }

            }
        });
        CustomInputDialog dialog = showDialog(layout);
        // Assigned here as well as in show, so dissmissDialog can find the dialog even when
        // createConfirmAlert is called directly.
        confirmDialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Also runs when the dialog closes by the back key or an outside touch, so those
                // paths reset the texts and drop references just like the buttons do.
                resetTextValue();
                dialogButtonOnClickListener = null;
                tvDialogTitle = null;
                tvFirstButton = null;
                tvSecButton = null;
                etDialogContent = null;
                confirmDialog = null;
            }
        });

        // The texts go through Html.fromHtml, so labels and content may carry simple HTML tags and
        // entities.
        tvFirstButton.setText(Html.fromHtml(firstMsg));
        tvSecButton.setText(Html.fromHtml(secMsg));
        etDialogContent.setText(Html.fromHtml(msgContent));
        tvDialogTitle.setText(Html.fromHtml(defaultTitle));
        
        // An empty or null title hides the title view entirely.
        if (TextUtils.isEmpty(defaultTitle)) {
            tvDialogTitle.setVisibility(View.GONE);
        } else {
            tvDialogTitle.setVisibility(View.VISIBLE);
        }
        
        if (!TextUtils.isEmpty(msgContent)) {
            int count = etDialogContent.getText().length();
            // Places the cursor after at most six characters of the preset text: for "abc" it
            // lands at 3, for a ten-character text at 6.
            etDialogContent.setSelection(count > 6 ? 6 : count);
        }


        return dialog;
    }

    /**
     * 关闭对话框
     */
    public void dissmissDialog() {
        try {
            // The fields are cleared first, so later clicks or callbacks find no views or
            // listener.
            dialogButtonOnClickListener = null;
            tvDialogTitle = null;
            tvFirstButton = null;
            tvSecButton = null;
            etDialogContent = null;
            if (confirmDialog != null) {
                confirmDialog.onDetachedFromWindow();
            }
            if (confirmDialog != null && confirmDialog.getWindow() != null && confirmDialog.isShowing()) {
                resetTextValue();
                // dismiss is skipped whenever activityHasDestory reports true, which includes the
                // case where the check itself failed.
                if (!activityHasDestory()) {
                    confirmDialog.dismiss();
                }
            }
            // Cleared even when dismiss was skipped, so the next show starts from a new dialog.
            confirmDialog = null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置内容和按钮文字
     */
    public void resetTextValue() {
        // Goes through the setters, so the labels return to 取消 and 确认 and the message to empty,
        // while the title stays.
        setMsgContent("");
        setFirstButtonText("取消");
        setSecButtonText("确认");
    }

    /**
     * 显示自定义View
     */
    public CustomInputDialog showDialog(View layout) {
        // The top activity is taken when the dialog is shown, not when the helper is created.
        weakReference = new WeakReference<>(ContextMessage.getTopActivity());//使用弱引用存储，这样不会持有引用，这个地方只是为了判断是否销毁的布尔值
        CustomInputDialog dialog = new CustomInputDialog(weakReference.get());
        // show runs before setContentView, so the window already exists when the layout and
        // attributes are applied to it.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(layout); // 设置显示对话框的布局
        window.setBackgroundDrawable(new ColorDrawable(0));// 设置窗口背景为透明,可以取出白色边框，否则有白色边框出现
        // Clearing this flag lets the input method interact with the window, so the keyboard can
        // appear for the text field.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = window.getAttributes();
        // With centred gravity, y is an offset from the centre in pixels, so -20 moves the dialog
        // 20 pixels up.
        lp.y = -20;
        window.setGravity(Gravity.CENTER);// 设置显示位置
        window.setAttributes(lp);

        return dialog;
    }

    public boolean activityHasDestory() {
        try {
            // Any exception here, including weakReference still being null before showDialog has
            // run, counts as destroyed, so callers skip dismiss.
            return ActivityDestoryVerifierUtils.activityHasDestory(weakReference.get());
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * dialog两个按钮的点击回调
     **/
    public interface IDialogButtonOnClickListener {
        /**
         * firstButtonClick fires on the first button; secButtonClick receives the non-empty text
         * from the input field.
         */
        void firstButtonClick();

        void secButtonClick(String getContent);
    }

}

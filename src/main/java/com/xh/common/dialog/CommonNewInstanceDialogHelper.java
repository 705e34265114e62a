/*
 * Shows a two-button confirm dialog with an optional title, message and clickable warning line.
 * Each getInstance call returns a new helper, so several dialogs can be configured independently.
 * Setters fill fields, and show builds the view and passes it to showDialog, which attaches it to
 * the top BaseActivity and records that activity. show then registers a lifecycle listener on that
 * activity, which closes the dialog on events 7 and 8. The listener is removed by dissmissDialog,
 * or on dismissal while the dialog is still the helper's current one.
 */
package com.xh.common.dialog;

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

import com.xh.common.base.BaseActivity;
import com.xh.common.base.OnActivityLifeListener;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.ztkt.R;

/**
 * 带有取消/确定的弹窗：可多实例
 */
public class CommonNewInstanceDialogHelper {
    /**
     * Overwritten by every getInstance call. Setters return this, so a chain stays on the helper
     * it started on.
     */
    private static CommonNewInstanceDialogHelper commentNewInstanceDialogHelper;
    /**
     * Set by the latest show and nulled by dissmissDialog; the dismiss listener compares the
     * closing dialog against it.
     */
    private CustomDialog confirmDialog;
    private String firstButtonDefault = "取消";
    private String secButtonDefault = "确认";

    private String msgContent = "";
    //提示title
    private String defaultTitle = "";
    /**
     * Warning text; when empty the warning line is hidden, and resetTextValue does not clear it.
     */
    private String defaultWarn = "";
    private IDialogButtonOnClickListener dialogButtonOnClickListener;
    /**
     * Read at the moment the warning line is tapped, so it may be set after show.
     */
    private IDialogWarnClickListener dialogWarnClickListener;
    private TextView tvFirstButton;
    private TextView tvSecButton;
    private TextView tvDialogTitle;
    private TextView tvDialogContent;
    private TextView tvWarnMsg;

    //记录生命周期类
    protected BaseActivity mActivity;

    /**
     * Registered on mActivity by show. Events from other activities are ignored; for event 7 or 8
     * of the dialog's own activity, a showing dialog is closed through dissmissDialog, which also
     * unregisters this listener.
     */
    private OnActivityLifeListener mActivityLifeListener = new OnActivityLifeListener() {
        @Override
        public void onLifeCall(Activity activity, int lifeEvent) {
            if (mActivity == null) {
                return;
            }

            if (activity != mActivity) {
                return;
            }
            if (lifeEvent == 7 || lifeEvent == 8) {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    dissmissDialog();
                }
            }
        }
    };

    /**
     * Each call returns a new helper with default texts, so settings never carry over between
     * calls.
     */
    public static synchronized CommonNewInstanceDialogHelper getInstance() {
        commentNewInstanceDialogHelper = new CommonNewInstanceDialogHelper();
        return commentNewInstanceDialogHelper;
    }

    public CommonNewInstanceDialogHelper setTitle(String title) {
        defaultTitle = title;
        return this;
    }

    public CommonNewInstanceDialogHelper setFirstButtonText(String content) {
        this.firstButtonDefault = content;
        return this;
    }

    public CommonNewInstanceDialogHelper setSecButtonText(String content) {
        secButtonDefault = content;
        return this;
    }

    public CommonNewInstanceDialogHelper setDefaultWarn(String content) {
        defaultWarn = content;
        return this;
    }

    public CommonNewInstanceDialogHelper setMsgContent(String msgContent) {
        this.msgContent = "";
        this.msgContent = msgContent;
        return this;
    }

    /**
     * 设置按钮监听
     */
    public CommonNewInstanceDialogHelper setCallBackListener(IDialogButtonOnClickListener dialogButtonOnClickListener) {
        this.dialogButtonOnClickListener = dialogButtonOnClickListener;
        return this;
    }

    public CommonNewInstanceDialogHelper setWarnClickListener(IDialogWarnClickListener dialogWarnClickListener) {
        this.dialogWarnClickListener = dialogWarnClickListener;
        return this;
    }

    /**
     * mActivity is set inside showDialog, so the lifecycle listener is registered only after the
     * dialog exists. It is removed again when the dialog closes.
     */
    public CustomDialog show(boolean... cancelable) {
        // No earlier dialog from this helper is dismissed; calling show twice leaves both on
        // screen, with confirmDialog pointing at the second.
        confirmDialog = createConfirmAlert(firstButtonDefault, secButtonDefault, dialogButtonOnClickListener);
        //设置是否可取消
        if (cancelable.length > 0) {
            confirmDialog.setCancelable(cancelable[0]);
            confirmDialog.setCanceledOnTouchOutside(cancelable[0]);
        }
        if (mActivity != null) {
            mActivity.addActivityLifeListener(mActivityLifeListener);
        }
        return confirmDialog;
    }

    /**
     * 取消，确定
     */
    public CustomDialog createConfirmAlert(String firstText, String secText, final IDialogButtonOnClickListener... listener) {
        View alertView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.comm_alert_dialog, null);
        tvFirstButton = alertView.findViewById(R.id.tvFirstButton);
        tvSecButton = alertView.findViewById(R.id.tvSecButton);
        tvWarnMsg = alertView.findViewById(R.id.tvWarnMsg);
        tvDialogTitle = alertView.findViewById(R.id.tvDialogTitle);
        tvDialogContent = alertView.findViewById(R.id.tvDialogContent);

        // Here the callback runs first and the dialog is dismissed afterwards, so the dialog is
        // still showing while firstButtonClick or secButtonClick runs.
        tvFirstButton.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (listener != null && listener.length > 0 && listener[0] != null) {
                    listener[0].firstButtonClick();
                }
                dissmissDialog();
            }
        });

        tvSecButton.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (listener != null && listener.length > 0 && listener[0] != null) {
                    listener[0].secButtonClick();
                }
                dissmissDialog();
            }
        });

        // Tapping the warning line passes the view itself to the listener and leaves the dialog
        // open.
        tvWarnMsg.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (dialogWarnClickListener != null) {
                    dialogWarnClickListener.warnOnClick(tvWarnMsg);
                }
            }
        });

        CustomDialog customDialog = showDialog(alertView);
        // Default texts are always restored. Listener cleanup runs only when this is still the
        // current dialog or none is current, so closing an older dialog does not unregister the
        // listener belonging to a newer one.
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resetTextValue();
                if (confirmDialog == null || confirmDialog == dialog) {
                    if (mActivity != null) {
                        mActivity.removeActivityLifeListener(mActivityLifeListener);
                    }
                    mActivity = null;
                }
            }
        });
        tvFirstButton.setText(Html.fromHtml(firstText));
        tvSecButton.setText(Html.fromHtml(secText));
        tvDialogContent.setText(Html.fromHtml(msgContent));
        tvDialogTitle.setText(Html.fromHtml(defaultTitle));
        tvWarnMsg.setText(Html.fromHtml(defaultWarn));

        // An empty message hides the content line entirely; the warning line below follows the
        // same rule.
        if (TextUtils.isEmpty(msgContent)) {
            tvDialogContent.setVisibility(View.GONE);
        } else {
            tvDialogContent.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(defaultWarn)) {
            tvWarnMsg.setVisibility(View.GONE);
        } else {
            tvWarnMsg.setVisibility(View.VISIBLE);
        }

        // Title present: visible title with a grey #999999 message; absent: title gone and message
        // #333333.
        if (!TextUtils.isEmpty(defaultTitle)) {
            tvDialogContent.setTextColor(Color.parseColor("#999999"));
            tvDialogTitle.setVisibility(View.VISIBLE);
        } else {
            tvDialogContent.setTextColor(Color.parseColor("#333333"));
            tvDialogTitle.setVisibility(View.GONE);
        }

        return customDialog;
    }

    /**
     * Unregisters the lifecycle listener and drops the stored button listener, so a later show on
     * this helper has no callback unless one is set again. It then dismisses and forgets the
     * dialog, printing errors instead of throwing them.
     */
    public void dissmissDialog() {
        try {
            if (mActivity != null) {
                mActivity.removeActivityLifeListener(mActivityLifeListener);
            }
            dialogButtonOnClickListener = null;
            tvDialogTitle = null;
            tvFirstButton = null;
            tvSecButton = null;
            tvDialogContent = null;
            if (confirmDialog != null) {
                confirmDialog.onDetachedFromWindow();
            }

            if (confirmDialog != null && confirmDialog.getWindow() != null && confirmDialog.isShowing()) {
                resetTextValue();
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetTextValue() {
        setMsgContent("");
        setFirstButtonText("取消");
        setSecButtonText("确认");
    }

    public CustomDialog showDialog(View view) {
        // The top activity must be a BaseActivity, or this cast throws before any dialog is
        // created; it is kept in mActivity so show can register the lifecycle listener.
        mActivity = (BaseActivity) ContextMessage.getTopActivity();
        CustomDialog alertDialog = new CustomDialog(mActivity);
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams p = window.getAttributes();
        // The window is raised 20 pixels from centre on every API level.
        p.y = -20;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(p);
        return alertDialog;
    }

    /**
     * 取消/确定按钮 回调监听
     */
    public interface IDialogButtonOnClickListener {
        //按钮可以变成其他按钮
        void firstButtonClick();

        void secButtonClick();
    }


    /**
     * 超链接按钮 回调监听
     */
    public interface IDialogWarnClickListener {
        /**
         * Receives the warning TextView that was tapped.
         */
        void warnOnClick(TextView tvWarnMsg);

    }
}

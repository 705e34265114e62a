/*
 * Shows modal dialogs over whichever activity ContextMessage reports on top: a two-button confirm
 * dialog, a one-button notice and a progress dialog, all from one shared helper. Callers chain
 * setters that store the title, message, button texts and listener in fields, then call show,
 * showSingleDialog or showProgress. Each of these inflates a layout from the application context
 * and hands it to showDialog, which attaches it to a new CustomDialog. Because the fields are
 * shared, each dialog reads whatever text was set last. resetTextValue puts the message and button
 * texts back when a confirm or progress dialog is dismissed, while the title and listener persist.
 */
package com.xh.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.ztkt.R;

import java.lang.ref.WeakReference;

/**
 * 带有取消/确定的弹窗：单例，不支持多实例
 */
public class CommonDialogHelper {
    /**
     * The one helper handed out by getInstance and returned by every setter, so setter calls can
     * be chained.
     */
    private static CommonDialogHelper commentDialogHelper;
    /**
     * The current two-button dialog; show replaces it and dissmissDialog sets it to null.
     */
    private CustomDialog confirmDialog;
    /**
     * The current one-button dialog; dissmissSingleDialog dismisses it but keeps the reference.
     */
    private CustomDialog singleConfirmDialog;
    /**
     * Also used as the single dialog's button text; resetTextValue restores the same literal after
     * a confirm or progress dialog closes.
     */
    private String firstButtonDefault = "取消";
    private String secButtonDefault = "确认";
    /**
     * Views of the latest one-button dialog, filled by showSingleDialog after the dialog is shown
     * and nulled by dissmissSingleDialog.
     */
    private TextView tvSingleBtn;
    private TextView tvSingleDialogContent;

    /**
     * Message text, parsed as HTML when applied; the confirm and single dialogs both read it.
     */
    private String msgContent = "";
    //提示title
    private String defaultTitle = "";
    /**
     * Passed to each new dialog and never cleared here, so it is reused until setCallBackListener
     * replaces it.
     */
    private IDialogButtonOnClickListener dialogButtonOnClickListener;
    //进度弹窗:可设置是否能取消
    private CustomDialog progressDialog;
    /**
     * Set in showDialog to the top activity at that moment; only read there.
     */
    private WeakReference<Activity> weakReference;
    /**
     * Views of the latest confirm dialog; createConfirmAlert replaces them and dissmissDialog
     * nulls them.
     */
    private TextView tvFirstButton;
    private TextView tvSecButton;
    private TextView tvDialogTitle;
    private TextView tvDialogContent;

    /**
     * Lazily creates the shared helper; later calls return the same object, so dialogs requested
     * from different screens share its text and listener fields.
     */
    public static synchronized CommonDialogHelper getInstance() {
        if (commentDialogHelper == null) {
            //类锁
            synchronized (SingleBtnDialogHelper.class) {
                //双重检查
                if (commentDialogHelper == null) {
                    commentDialogHelper = new CommonDialogHelper();
                }
            }
        }
        return commentDialogHelper;
    }

    /**
     * resetTextValue leaves the title alone, so it carries over to later confirm dialogs until set
     * again; an empty string hides the title row.
     */
    public CommonDialogHelper setTitle(String title) {
        defaultTitle = title;
        return commentDialogHelper;
    }

    public CommonDialogHelper setFirstButtonText(String content) {
        this.firstButtonDefault = content;
        return commentDialogHelper;
    }

    public CommonDialogHelper setSecButtonText(String content) {
        secButtonDefault = content;
        return commentDialogHelper;
    }

    public CommonDialogHelper setMsgContent(String msgContent) {
        this.msgContent = "";
        this.msgContent = msgContent;
        return commentDialogHelper;
    }

    /**
     * 设置按钮监听
     */
    public CommonDialogHelper setCallBackListener(IDialogButtonOnClickListener dialogButtonOnClickListener) {
        this.dialogButtonOnClickListener = dialogButtonOnClickListener;
        return commentDialogHelper;
    }

    /**
     * Closes any confirm dialog still showing, then builds and shows a new one from the current
     * fields. Only the first cancelable value is used: show(false) blocks both back-key and
     * outside-touch cancel, and show() with no argument keeps the dialog's defaults.
     */
    public void show(boolean... cancelable) {
        try {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // createConfirmAlert already shows the dialog, so the cancel flags below are applied to a
        // visible dialog.
        confirmDialog = createConfirmAlert(firstButtonDefault, secButtonDefault, dialogButtonOnClickListener);
        //设置是否可取消
        if (cancelable.length > 0) {
            confirmDialog.setCancelable(cancelable[0]);
            confirmDialog.setCanceledOnTouchOutside(cancelable[0]);
        }
    }

    /**
     * 取消，确定
     */
    public CustomDialog createConfirmAlert(String firstText, String secText, final IDialogButtonOnClickListener... listener) {
        // Inflated with the application context and no parent; the view gets its window when
        // showDialog sets it as content.
        View alertView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.comm_alert_dialog, null);
        tvFirstButton = alertView.findViewById(R.id.tvFirstButton);
        tvSecButton = alertView.findViewById(R.id.tvSecButton);
        tvDialogTitle = alertView.findViewById(R.id.tvDialogTitle);
        tvDialogContent = alertView.findViewById(R.id.tvDialogContent);

        tvFirstButton.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //先关闭弹窗，再回调
                dissmissDialog();

                // Only the first listener is used. The callback runs after dismissal, so a dialog
                // the callback opens through show is not the one dissmissDialog just cleared.
                if (listener != null && listener.length > 0 && listener[0] != null) {
                    listener[0].firstButtonClick();
                }
            }
        });

        tvSecButton.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //先关闭弹窗，再回调
                dissmissDialog();

                if (listener != null && listener.length > 0 && listener[0] != null) {
                    listener[0].secButtonClick();
                }
            }
        });

        // The dialog is already visible when the texts below are set.
        CustomDialog customDialog = showDialog(alertView);
        // Any dismissal, including back key or outside touch, restores the default message and
        // button texts.
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resetTextValue();
            }
        });
        // Texts pass through Html.fromHtml, so callers may include simple HTML tags such as <b>.
        tvFirstButton.setText(Html.fromHtml(firstText));
        tvSecButton.setText(Html.fromHtml(secText));
        tvDialogContent.setText(Html.fromHtml(msgContent));
        tvDialogTitle.setText(Html.fromHtml(defaultTitle));

        // With a title, the message appears in the lighter #999999 below it; without one, the
        // title row is removed and the message uses the darker #333333.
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
     * Nulls the view fields first, then dismisses the current confirm dialog if its window is
     * still showing, and finally forgets it. Exceptions are printed rather than thrown, so a call
     * with no dialog present has no visible effect.
     */
    public void dissmissDialog() {
        try {
            tvDialogTitle = null;
            tvFirstButton = null;
            tvSecButton = null;
            tvDialogContent = null;
            if (confirmDialog != null) {
                confirmDialog.onDetachedFromWindow();
            }

            if (confirmDialog != null && confirmDialog.getWindow() != null && confirmDialog.isShowing()) {
                // Resetting here as well as in the dismiss listener puts the fields back to their
                // defaults before dismiss returns.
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

    /**
     * Restores the message and both button texts to their defaults.
     */
    public void resetTextValue() {
        setMsgContent("");
        setFirstButtonText("取消");
        setSecButtonText("确认");
    }


    /**
     * Attaches the view to a new CustomDialog on the top activity. show() comes before
     * setContentView, so the window exists when its content, background and position are set;
     * callers fill in texts afterwards.
     */
    public CustomDialog showDialog(View view) {
        weakReference = new WeakReference<>(ContextMessage.getTopActivity());
        final Activity currentActivity = weakReference.get();
        CustomDialog alertDialog = new CustomDialog(currentActivity);
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        window.setContentView(view);
        // A transparent background leaves only the inflated layout's own drawing visible; the
        // later call with colour 0 sets the same transparent colour.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing FLAG_ALT_FOCUSABLE_IM returns the window to the normal relation between its
        // focusability and the input method.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams p = window.getAttributes();

        // Below API 23 the centred window is raised 20 pixels; from API 23 on it stays exactly
        // centred.
        if (Build.VERSION.SDK_INT < 23) {
            p.y = -20;
        }

        window.setGravity(Gravity.CENTER);
        window.setAttributes(p);
        return alertDialog;
    }

    /**
     * 只有一个按钮的弹窗
     */
    public void showSingleDialog(boolean... cancelable) {
        try {
            if (singleConfirmDialog != null && singleConfirmDialog.getWindow() != null && singleConfirmDialog.isShowing()) {
                singleConfirmDialog.dismiss();
            }
        }catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Builds and shows the one-button dialog; the texts are set afterwards on the views it
        // stored in tvSingleBtn and tvSingleDialogContent, so this order must stay.
        singleConfirmDialog = createSingleBtnDialog(dialogButtonOnClickListener);
        if (cancelable.length > 0) {
            boolean canCancel = cancelable[0];
            singleConfirmDialog.setCanceledOnTouchOutside(canCancel);
            singleConfirmDialog.setCancelable(canCancel);
        }
        // Closing this dialog resets nothing, so these texts persist until a setter is called or a
        // confirm or progress dialog is dismissed.
        tvSingleBtn.setText(Html.fromHtml(firstButtonDefault));
        tvSingleDialogContent.setText(Html.fromHtml(msgContent));
    }

    /*
           @Param buttonOnClickListeners:单个按钮点击监听*/
    public CustomDialog createSingleBtnDialog(final IDialogButtonOnClickListener... buttonOnClickListeners) {
        View confirmView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.comm_network_dialog, null);
        tvSingleBtn = confirmView.findViewById(R.id.tvConfirm);
        tvSingleDialogContent = confirmView.findViewById(R.id.tvKown);

        // A plain click listener, so fast repeated taps are not filtered as they are on the
        // confirm dialog.
        tvSingleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dissmissSingleDialog();

                // Only firstButtonClick of the first listener is called, after the dialog has been
                // dismissed.
                if (buttonOnClickListeners != null && buttonOnClickListeners.length > 0) {
                    if (buttonOnClickListeners[0] != null) {
                        buttonOnClickListeners[0].firstButtonClick();
                    }
                }
            }
        });

        //dialog显示与dialog数据：先显示dialog；后传递数据
        return showDialog(confirmView);
    }

    /**
     * Removes the button's click listener so the view drops its reference to the callback, clears
     * the view fields and dismisses the dialog; singleConfirmDialog still points at the dismissed
     * dialog.
     */
    public void dissmissSingleDialog() {

        try {
            if (tvSingleBtn != null) {
                tvSingleBtn.setOnClickListener(null);
            }
            tvSingleBtn = null;
            tvSingleDialogContent = null;
            if (singleConfirmDialog != null && singleConfirmDialog.isShowing()) {
                singleConfirmDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 出现一个进度条弹窗
     */
    public void showProgress(boolean... cancelable) {
        // Dismisses any earlier progress dialog first, so this helper shows at most one at a time.
        hideProgress();
        progressDialog = createProgress();
        if (cancelable.length > 0) {
            boolean canCancel = cancelable[0];
            // Only back-key cancel is set; outside-touch behaviour stays at the dialog default.
            progressDialog.setCancelable(canCancel);
        }
        // showDialog has already shown the dialog, so this call normally does nothing.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    /**
     * 创建进度弹窗
     */
    public CustomDialog createProgress() {
        View progView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.comment_process_dialog, null);
        // Dismissing the progress dialog also runs resetTextValue, so message and button texts set
        // before the progress dialog closes are cleared when it does.
        CustomDialog customDialog = showDialog(progView);
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resetTextValue();
            }
        });
        return customDialog;
    }

    /**
     * 隐藏
     */
    public void hideProgress() {
        try {
            // Before the first showProgress the field is null; the resulting NullPointerException
            // is caught below and only printed.
            if (progressDialog.getWindow() == null) {
                return;
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消/确定按钮 回调监听
     */
    public interface IDialogButtonOnClickListener {
        //按钮可以变成其他按钮
        void firstButtonClick();

        /**
         * Fired by the confirm dialog's second button; the single dialog only calls
         * firstButtonClick.
         */
        void secButtonClick();
    }
}

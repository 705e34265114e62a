/*
 * Shows a two-button failure dialog through the shared CommonDialogHelper and passes button
 * presses on to a listener the caller supplies. The singleton holds no state of its own. Each call
 * sets title, message, button texts and callback on the helper again before showing it.
 */
package com.xh.business_module.schoolmode.dialog;

import android.text.Html;

import com.xh.common.dialog.CommonDialogHelper;

/**
 * 切换校内/校外模式失败的提示：取消 或 再试一次
 */
public class SchoolModelTipDialog {
    private static SchoolModelTipDialog instance;

    public static synchronized SchoolModelTipDialog getInstance() {
        if (instance == null) {
            instance = new SchoolModelTipDialog();
        }
        return instance;
    }

    /**
     * @param htmlMsg 可以带 &lt;br /&gt; 换行
     */
    public void doChangeSchoolFailDialog(String title, String htmlMsg, ChangedSchoolModeFailedDialogListener listener) {
        // Html.fromHtml(...).toString() turns the markup into plain text, so a br tag becomes a
        // line break and other tags are dropped from the shown message.
        CommonDialogHelper.getInstance()
                .setTitle(title)
                .setMsgContent(Html.fromHtml(htmlMsg).toString())
                .setFirstButtonText("取消")
                .setSecButtonText("再试一次")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        // The listener may be null; a press then reaches no callback here.
                        if (listener != null) listener.onClickCancel();
                    }

                    @Override
                    public void secButtonClick() {
                        if (listener != null) listener.onClickOnceAgain();
                    }
                }).show(false);
    }

    /**
     * The first button, "取消", calls onClickCancel; the second, "再试一次", calls onClickOnceAgain.
     */
    public interface ChangedSchoolModeFailedDialogListener {
        void onClickCancel();

        void onClickOnceAgain();
    }
}

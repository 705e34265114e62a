/*
 * Runs a three-step, non-cancellable progress dialog shown while entering school mode. Callers
 * take the lazily created singleton and call setEnterStep with ONE, then TWO, then THREE. Step one
 * updates the dialog at once and records its time. Later steps are posted on the shared
 * Utils.sHandler so that step two appears no sooner than one second, and step three no sooner than
 * two seconds, after step one. The dialog and its activity stay in fields until dismissDialog
 * clears them, and the dialog's dismiss listener sends every dismissal through dismissDialog.
 */
package com.xh.business_module.schoolmode.assist;

import android.graphics.Color;

import com.xh.business_module.R;
import com.xh.business_module.schoolmode.dialog.LanProgressDialog;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ActivityDestoryVerifierUtils;
import com.xh.common.util.Utils;

public class EnterLanDialogAssist {

    /**
     * Milliseconds per step; step N is due N-1 multiples of this after step one's time.
     */
    private static final int EVERY_STEP_SHOW_TIME = 1000;
    /**
     * Delay before runnableDismiss closes the dialog when isGoManage is true, 20 000 ms.
     */
    private static final int MAX_SHOW_TIME = 1000 * 20;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile EnterLanDialogAssist instance;
    private Runnable runnableStep1;
    private Runnable runnableStep2;
    private Runnable runnableStep3;
    private Runnable runnableDismiss;
    private LanProgressDialog mLanProgressDialog;
    private BaseActivity mDialogActivity;
    /**
     * Wall-clock time of the last step ONE; it stays 0 until ONE runs, so a TWO or THREE sent
     * first sees a huge elapsed time and is posted with no delay.
     */
    private long showTimeStep1;

    public static EnterLanDialogAssist getInstance() {
        if (instance == null) {
            synchronized (EnterLanDialogAssist.class) {
                if (instance == null) {
                    instance = new EnterLanDialogAssist();
                }
            }
        }
        return instance;
    }

    /**
     * The runnables are built once so the same instances can later be found by removeCallbacks.
     */
    private EnterLanDialogAssist() {
        runnableStep1 = () -> {
            if (mLanProgressDialog != null) {
                mLanProgressDialog.setAutoAnim(true).setText("1", "开始整理数据").setCircleColor(Color.LTGRAY).setCircleImg(R.drawable.schoolmode_loading_img);
            }
        };
        runnableStep2 = () -> {
            if (mLanProgressDialog != null) {
                mLanProgressDialog.setAutoAnim(true).setText("2", "同步课程数据").setCircleColor(0xFF8AB5D5).setCircleImg(R.drawable.schoolmode_upload_resource);
            }
        };
        // The final step stops the automatic animation, unlike steps one and two.
        runnableStep3 = () -> {
            if (mLanProgressDialog != null) {
                mLanProgressDialog.setAutoAnim(false).setText("3", "进入校内模式").setCircleColor(0xFF108EE9).setCircleImg(R.drawable.schoolmode_enter_lan);
            }
        };
        runnableDismiss = () -> dismissDialog();
    }

    public void setEnterStep(BaseActivity pContext, EnterStep pEnterStep, boolean isGoManage) { // 进入校内模式步骤提示
        // A dialog is reused across calls, even when pContext differs, unless none exists or its
        // recorded activity has been destroyed.
        if (mLanProgressDialog == null || ActivityDestoryVerifierUtils.activityHasDestory(mDialogActivity)) {
            mLanProgressDialog = new LanProgressDialog(pContext);
            mDialogActivity = pContext;
            mLanProgressDialog.setBackAble(false);
            mLanProgressDialog.setCancelable(false);
            // Any dismissal, including one not made by this class, clears the fields and pending
            // callbacks.
            mLanProgressDialog.setOnDismissListener(dialog -> {
                dismissDialog();
            });
        }
        setStep(pEnterStep);
        // Each call cancels the earlier timeout and re-arms it only for isGoManage, so a call with
        // false leaves no timeout.
        Utils.sHandler.removeCallbacks(runnableDismiss);
        if (isGoManage) {
            Utils.sHandler.postDelayed(runnableDismiss, MAX_SHOW_TIME);
        }
        if (mLanProgressDialog.isShowing()) {
            return;
        } else {
            mLanProgressDialog.toShow();
        }
    }

    /**
     * Step one runs synchronously and is never posted, so only steps two, three and the timeout
     * need removing; the cleared fields make the next setEnterStep build a new dialog.
     */
    public void dismissDialog() {
        Utils.sHandler.removeCallbacks(runnableStep2);
        Utils.sHandler.removeCallbacks(runnableStep3);
        Utils.sHandler.removeCallbacks(runnableDismiss);
        if (mLanProgressDialog != null && mLanProgressDialog.isShowing()) {
            mLanProgressDialog.dismiss();
        }
        mLanProgressDialog = null;
        mDialogActivity = null;
    }

    // 保证每一步至少显示 EVERY_STEP_SHOW_TIME 毫秒
    private void setStep(EnterStep pEnterStep) {
        long now = System.currentTimeMillis();
        switch (pEnterStep) {
            case ONE:
                showTimeStep1 = System.currentTimeMillis();
                runnableStep1.run();
                break;
            case TWO:
                // Example: TWO arriving 300 ms after ONE is posted with 1000 - 300 = 700 ms delay;
                // arriving at 1500 ms it is posted with 0.
                long timeStep1 = now - showTimeStep1;
                if (timeStep1 > EVERY_STEP_SHOW_TIME * 1) {
                    timeStep1 = 0;
                } else {
                    timeStep1 = EVERY_STEP_SHOW_TIME * 1 - timeStep1;
                }
                Utils.sHandler.postDelayed(runnableStep2, timeStep1);
                break;
            case THREE:
                // Measured from step one, not from step two: THREE at 1200 ms gets 2000 - 1200 =
                // 800 ms, so step three still lands at 2000 ms.
                long timeStep2 = now - showTimeStep1;
                if (timeStep2 > EVERY_STEP_SHOW_TIME * 2) {
                    timeStep2 = 0;
                } else {
                    timeStep2 = EVERY_STEP_SHOW_TIME * 2 - timeStep2;
                }
                Utils.sHandler.postDelayed(runnableStep3, timeStep2);
                break;
        }
    }

    public enum EnterStep {
        ONE,
        TWO,
        THREE
    }

}

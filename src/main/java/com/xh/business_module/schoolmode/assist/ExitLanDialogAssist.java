/*
 * Runs the same three-step progress dialog for leaving school mode: step one shows at once and
 * records its time, and steps two and three are posted on Utils.sHandler to appear no sooner than
 * one and two seconds after it. Unlike the entry assistant, this class sets no dismiss listener,
 * no cancel flags and no timeout, so clearing its fields and pending steps depends on callers
 * invoking dismissDialog.
 */
package com.xh.business_module.schoolmode.assist;

import android.graphics.Color;

import com.xh.business_module.R;
import com.xh.business_module.schoolmode.dialog.LanProgressDialog;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ActivityDestoryVerifierUtils;
import com.xh.common.util.Utils;

public class ExitLanDialogAssist {

    /**
     * Minimum visible time per step in milliseconds; step N is due N-1 multiples of it after step
     * one.
     */
    private static final int EVERY_STEP_SHOW_TIME = 1000;

    private static volatile ExitLanDialogAssist instance;
    private Runnable runnableStep1;
    private Runnable runnableStep2;
    private Runnable runnableStep3;
    private LanProgressDialog mLanProgressDialog;
    private BaseActivity mDialogActivity;
    /**
     * Time of the last step ONE; 0 until ONE runs, so an early TWO or THREE is posted with no
     * delay.
     */
    private long showTimeStep1;

    /**
     * Double-checked locking; the volatile field makes the published instance safe to read without
     * the lock.
     */
    public static ExitLanDialogAssist getInstance() {
        if (instance == null) {
            synchronized (ExitLanDialogAssist.class) {
                if (instance == null) {
                    instance = new ExitLanDialogAssist();
                }
            }
        }
        return instance;
    }

    /**
     * Runnables are created once so dismissDialog can remove exactly the instances it posted.
     */
    private ExitLanDialogAssist() {
        runnableStep1 = () -> {
            if (mLanProgressDialog != null) {
                mLanProgressDialog.setAutoAnim(true).setText("1", "检测校内环境").setCircleColor(Color.LTGRAY).setCircleImg(R.drawable.schoolmode_loading_img);
            }
        };
        runnableStep2 = () -> {
            if (mLanProgressDialog != null) {
                mLanProgressDialog.setAutoAnim(true).setText("2", "同步课程数据").setCircleColor(0xFF8AB5D5).setCircleImg(R.drawable.schoolmode_upload_resource);
            }
        };
        // Step three turns off the automatic animation and shows the final state.
        runnableStep3 = () -> {
            if (mLanProgressDialog != null) {
                mLanProgressDialog.setAutoAnim(false).setText("3", "关闭校内模式").setCircleColor(0xFF108EE9).setCircleImg(R.drawable.schoolmode_enter_lan);
            }
        };
    }

    public void setExitStep(BaseActivity pContext, ExitStep pEnterStep) {
        // The field is only cleared by dismissDialog(), so a dialog closed some other way stays
        // referenced and is reused on the next call while its activity is alive.
        if (mLanProgressDialog == null || ActivityDestoryVerifierUtils.activityHasDestory(mDialogActivity)) {
            mLanProgressDialog = new LanProgressDialog(pContext);
            mDialogActivity = pContext;
        }
        setStep(pEnterStep);
        // toShow is called only when the dialog is not already visible, so repeated steps update
        // one dialog.
        if (mLanProgressDialog.isShowing()) {
            return;
        } else {
            mLanProgressDialog.toShow();
        }
    }

    public void dismissDialog() {
        // Posted steps are removed here so they cannot update a later dialog.
        Utils.sHandler.removeCallbacks(runnableStep2);
        Utils.sHandler.removeCallbacks(runnableStep3);
        // Only a visible dialog is dismissed, but the fields are cleared either way so the next
        // setExitStep builds a new one.
        if (mLanProgressDialog != null && mLanProgressDialog.isShowing()) {
            mLanProgressDialog.dismiss();
        }
        mLanProgressDialog = null;
        mDialogActivity = null;
    }

    // 保证每一步至少显示 EVERY_STEP_SHOW_TIME 毫秒
    private void setStep(ExitStep pEnterStep) {
        // now is read once, before the switch, and both delays below are measured against
        // showTimeStep1.
        long now = System.currentTimeMillis();
        switch (pEnterStep) {
            case ONE:
                showTimeStep1 = System.currentTimeMillis();
                runnableStep1.run();
                break;
            case TWO:
                // Example: TWO at 400 ms after ONE waits 1000 - 400 = 600 ms; at 1000 ms or later
                // it waits 0.
                long timeStep1 = now - showTimeStep1;
                if (timeStep1 > EVERY_STEP_SHOW_TIME * 1) {
                    timeStep1 = 0;
                } else {
                    timeStep1 = EVERY_STEP_SHOW_TIME * 1 - timeStep1;
                }
                Utils.sHandler.postDelayed(runnableStep2, timeStep1);
                break;
            case THREE:
                // Example: THREE at 1500 ms after ONE waits 2000 - 1500 = 500 ms, keeping step
                // three at least 2000 ms after step one.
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

    public enum ExitStep {
        ONE,
        TWO,
        THREE
    }

}

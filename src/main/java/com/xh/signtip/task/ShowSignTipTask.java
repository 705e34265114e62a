/*
 * Shows a sign reminder dialog with a ten-second countdown. showSignDialog stores the bean,
 * classroom id and listener, registers with a PageChangeHelper and starts a Timer. The helper's
 * showPage and hidePage callbacks build or dismiss the dialog, so it follows whichever activity is
 * in front. Each timer tick runs on the timer thread, lowers remainTime and posts the digit update
 * to Utils.sHandler, where the listener's onTimeout fires when the count reaches zero. The confirm
 * button reports the current bean through onClick, and clearAll stops the helper, the timer and
 * the dialog.
 */
package com.xh.signtip.task;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.LLog;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.signtip.bean.TipSignBean;

import frame.activity.PageChangeHelper;
import frame.dialog.base.BaseDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 显示签到任务面板
 */
public class ShowSignTipTask {

    /**
     * Countdown start in seconds; the dialog shows it as a tens digit and a units digit, so a
     * value of 100 or more would put two digits in the tens view.
     */
    public static final int REMAIN_TIME_TIP = 10;
    TipSignBean mTipSignBean;
    private String classroomId;
    long remainTime;
    SignTipDialog mSignTipDialog;

    OnSignTipListener onSignTipListener;
    private PageChangeHelper mPageChangeHelper;

    private PageChangeHelper.BasePageChangeListener mPageChangeListener = new PageChangeHelper.BasePageChangeListener() {
        @Override
        public void showPage(BaseActivity activity) {
            super.showPage(activity);
            realToShow(activity);
        }

        @Override
        public void hidePage() {
            super.hidePage();
            realToDismiss();
        }
    };
    private Timer mTimer;

    public void showSignDialog(BaseActivity baseActivity, String classroomId, TipSignBean tipSignBean, OnSignTipListener onSignTipListener) {
        mTipSignBean = tipSignBean;
        this.classroomId = classroomId;
        this.onSignTipListener = onSignTipListener;
        //管理切换显示
        if (mPageChangeHelper == null) {
            // Built only on the first show, from that activity's application, with the listener
            // attached once; later shows reuse it.
            mPageChangeHelper = new PageChangeHelper(baseActivity.getApplication(), "签到提醒");
            mPageChangeHelper.setPageChangeListener(mPageChangeListener);
        }
        // Each show restarts the countdown from REMAIN_TIME_TIP, and doFrame replaces any running
        // timer.
        remainTime = REMAIN_TIME_TIP;
        mPageChangeHelper.showPage(baseActivity);
        doFrame();
    }

    public void updateClassroomId(String classroomId) {
        this.classroomId = classroomId;
        if (mSignTipDialog != null && mTipSignBean != null) {
            String title;
            String text;
            // Uses the same labels as realToShow: the reminder's own classroom gets the "当前课堂"
            // title with "立即签到", and any other classroom shows its name with "立即签到进入".
            if (TextUtils.equals(mTipSignBean.getClassroomId(), classroomId)) {
                title = "当前课堂";
                text = "立即签到";
            } else {
                title = mTipSignBean.getClassroomName();
                text = "立即签到进入";
            }
            mSignTipDialog.setInfo(title, text);
        }
    }


    private void realToShow(BaseActivity activity) {
        //关闭旧弹窗
        if (mSignTipDialog != null && mSignTipDialog.isShowing()) {
            mSignTipDialog.dismiss();
        }
        mSignTipDialog = new SignTipDialog(activity);
        String title;
        String text;
        if (TextUtils.equals(mTipSignBean.getClassroomId(), classroomId)) {
            title = "当前课堂";
            text = "立即签到";
        } else {
            title = mTipSignBean.getClassroomName();
            text = "立即签到进入";
        }
        Log.d("ShowSignTipTask", "realToShow: mTipSignBean = " + mTipSignBean);
        mSignTipDialog.setInfo(title, text);
        mSignTipDialog.toShow();
    }


    private void realToDismiss() {
        if (mSignTipDialog != null && mSignTipDialog.isShowing()) {
            mSignTipDialog.dismiss();
        }
    }


    public void clearAll() {
        if (mPageChangeHelper != null) {
            mPageChangeHelper.clearAll();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
        if (mSignTipDialog != null && mSignTipDialog.isShowing()) {
            mSignTipDialog.dismiss();
        }
        mSignTipDialog = null;
    }


    private void doFrame() {
        // Cancelling the previous timer keeps a single countdown running.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        Task task = new Task();
        // The first tick runs at once, then one tick follows each second.
        mTimer.schedule(task, 0, 1000);
        HLog.d("ShowSignTipTask", "doFrame: remainTime = " + remainTime);
    }

    class Task extends TimerTask {
        // The timer this task was scheduled on; doFrame creates the timer before the task.
        private final Timer timer = mTimer;

        @Override
        public void run() {
            // The countdown ends at 0: the timer is cancelled then.
            if (remainTime <= 0) {
                cancel();
                if (timer != null) {
                    timer.cancel();
                }
                return;
            }
            LLog.d("ShowSignTipTask", "doFrame: ========== ");
            // Trace from 10: the first tick shows 0 and 9, and the tenth tick shows 0 and 0 and
            // fires onTimeout. The eleventh tick sees 0 and cancels.
            remainTime--;
            final long time = remainTime;
            // Ticks run on the timer's own thread, so the view update and the timeout callback go
            // through Utils.sHandler. The value is copied so the posted code sees this tick's
            // count.
            Utils.sHandler.post(() -> {
                long ten = time / 10;
                long zero = time % 10;
                if (mSignTipDialog != null) {
                    mSignTipDialog.setTime(String.valueOf(ten), String.valueOf(zero));
                }
                // Fires once per countdown, since the next tick cancels before decrementing again.
                if (time <= 0) {
                    if (onSignTipListener != null) {
                        onSignTipListener.onTimeout(mTipSignBean);
                    }
                }
            });
            LLog.d("ShowSignTipTask", "doFrame: remainTime = " + remainTime);
        }
    }


    /**
     * Two-digit countdown dialog; a confirm click is forwarded to the outer task's listener rather
     * than closing the dialog itself.
     */
    class SignTipDialog extends BaseDialog {

        private TextView tvTitle;
        private TextView tvText;
        private TextView tvTimeTen;
        private TextView tvTimeZero;
        private TextView tvConfirm;

        public SignTipDialog(@NonNull BaseActivity host) {
            super(host);
            setContentView(R.layout.xhprovider_sign_tip_dialog);
            findView();
            initListener();
            initConfig();
        }

        public void setInfo(String title, String text) {
            tvTitle.setText(title);
            tvConfirm.setText(text);
        }

        public void setTime(String ten, String zero) {
            tvTimeTen.setText(ten);
            tvTimeZero.setText(zero);
        }

        private void findView() {
            tvTitle = findViewById(R.id.tv_title);
            tvText = findViewById(R.id.tv_text);
            tvTimeTen = findViewById(R.id.tv_time_ten);
            tvTimeZero = findViewById(R.id.tv_time_zero);
            tvConfirm = findViewById(R.id.tv_confirm);
        }


        private void initListener() {
            tvConfirm.setOnClickListener(v -> {
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return;
                }
                // Listener and bean are read from the outer task at click time, so values from a
                // later showSignDialog are used.
                if (getOuterTask().onSignTipListener != null) {
                    getOuterTask().onSignTipListener.onClick(getOuterTask().mTipSignBean);
                }
            });
        }

        private void initConfig() {
            setCancelable(false);
            setBackAble(false);
        }

        private ShowSignTipTask getOuterTask() {
            return ShowSignTipTask.this;
        }
    }

    public interface OnSignTipListener {
        void onClick(TipSignBean tipSignBean);

        void onTimeout(TipSignBean tipSignBean);
    }


}

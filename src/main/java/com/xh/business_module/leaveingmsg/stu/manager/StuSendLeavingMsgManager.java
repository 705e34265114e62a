/*
 * Connects the send model to the student input box and to an outside status listener. init looks
 * up the current user's name and configures the model singleton with it and the word group id. It
 * also registers this class's send listener and creates a fresh input layout. After a successful
 * send the input is hidden and the listener is told onStatus(false, bean). A runnable is then
 * posted to the main handler that reports onStatus(true, null) 10 seconds later. A failed send is
 * logged and shown as a toast. clear drops the listener and cancels any pending delayed report.
 */
package com.xh.business_module.leaveingmsg.stu.manager;

import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.business_module.leaveingmsg.stu.model.StuLeavingMsgModel;
import com.xh.business_module.leaveingmsg.stu.ui.view.StuLeavingMsgInputLayout;
import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XHApplication;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

public class StuSendLeavingMsgManager {

    private static final String TAG = "StuSendLeavingMsgManager";

    private static StuSendLeavingMsgManager instance;

    private StuLeavingMsgInputLayout mLeavingMsgInputLayout;

    public static StuSendLeavingMsgManager getInstance() {
        if (instance == null) {
            synchronized (StuSendLeavingMsgManager.class) {
                if (instance == null) {
                    instance = new StuSendLeavingMsgManager();
                }
            }
        }
        return instance;
    }

    private StuSendLeavingMsgManager() {
    }


    /**
     * The name falls back to an empty string when no stored user is found. The model is a
     * singleton, so the listener registered here replaces any earlier one.
     */
    public void init(String wordGroupId) {
        CPVDUser user = CPVDUserData.getUser(Utils.getContext());
        String name = "";
        if (user != null) {
            name = user.getUsername();
        }
        StuLeavingMsgModel.getInstance().init(name, wordGroupId);
        StuLeavingMsgModel.getInstance().setOnSendLeavingMsgListener(mOnSendLeavingMsgListener);
        mLeavingMsgInputLayout = new StuLeavingMsgInputLayout();
    }


    /**
     * 显示输入框
     */
    public void showLeavingMsgLayout(BaseActivity baseActivity) {
        // Showing and hiding do nothing until init has created the input layout.
        if (mLeavingMsgInputLayout != null) {
            mLeavingMsgInputLayout.show(baseActivity);
        }
    }

    /**
     * 隐藏输入框
     */
    public void hideLayout() {
        if (mLeavingMsgInputLayout != null) {
            mLeavingMsgInputLayout.hide();
        }
    }

    /**
     * 暴露留言状态监听: 关闭留言/留言位置
     */
    private OnLeavingMsgStatusListener mOnLeavingMsgStatusListener;

    public void setOnLeavingMsgStatusListener(OnLeavingMsgStatusListener onLeavingMsgStatusListener) {
        mOnLeavingMsgStatusListener = onLeavingMsgStatusListener;
    }

    /**
     * 留言状态监听
     */
    public interface OnLeavingMsgStatusListener {
        /**
         * isPosition is false and the sent bean is passed right after a successful send.
         * isPosition is true and the bean is null when the delayed runnable fires.
         */
        void onStatus(boolean isPosition, LeavingMsgBean leavingMsgBean);
    }

    /**
     * 留言功能发送监听
     */
    private StuLeavingMsgModel.OnSendLeavingMsgListener mOnSendLeavingMsgListener = new StuLeavingMsgModel.OnSendLeavingMsgListener() {
        @Override
        public void onSendSuccess(LeavingMsgBean leavingMsgBean) {
            HLog.d(TAG, "留言发送成功" + (leavingMsgBean == null ? " null" : leavingMsgBean.toString()));
            hideLayout();
            // The 10-second runnable is posted only inside this check, so with no status listener
            // set nothing is scheduled. Two successes within 10 s post the runnable twice, and
            // onStatus(true, null) then fires twice.
            if (mOnLeavingMsgStatusListener != null) {
                mOnLeavingMsgStatusListener.onStatus(false, leavingMsgBean);
                // 10s 后关闭留言功能
                XHApplication.mMainHandler.postDelayed(mRunnable, 10000);
            }
        }

        @Override
        public void onSendFailed(int code, String msg) {
            HLog.d(TAG, "留言发送失败 code： " + code + " msg: " + msg);
            // The user sees the same code and message that were just logged.
            ToastUtils.showShort("留言发送失败 code： " + code + " msg: " + msg);
        }
    };


    /**
     * Reads the listener when it runs, not when it was posted, so it reports to whichever listener
     * is current at that moment.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mOnLeavingMsgStatusListener != null) {
                mOnLeavingMsgStatusListener.onStatus(true, null);
            }
        }
    };


    /**
     * 生命周期的清除
     */
    public void clear() {
        mOnLeavingMsgStatusListener = null;
        // removeCallbacks drops every pending post of this runnable, including duplicates from
        // repeated successes.
        XHApplication.mMainHandler.removeCallbacks(mRunnable);
    }

}

/*
 * Singleton holding the teacher side of voice answering. onMsg feeds it: a type 70001 message
 * stores or replaces a student's answer keyed by student id, and any other type shows the entry
 * button. start clears old answers, broadcasts message 501 and arms a timer that calls end after
 * ANSWER_TIME. end hides the button and marks the session over, after which recovery returns null.
 * recovery and getStuStatus read the answer map under its own lock.
 */
package com.xh.business_module.yinda;

import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.RecoveryVoiceAnswerBean;
import com.xh.business_module.synchronous.bean.VoiceItemBean;
import com.xh.business_module.yinda.http.bean.ServerSubmitYinDaBean;
import com.xh.business_module.yinda.http.bean.SubmitYinDaBean;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 音答(语音答题)：服务器通知(10006)后显示音答按钮，老师点按钮开启音答(向学生发 501)，
 * 收集学生提交的语音(70001)，学生重进时可恢复；开启后 ANSWER_TIME 毫秒自动结束。
 */
public class YinDaManager {
    private static final String TAG = "YinDaManager";
    /**
     * 3 * 60 * 1000 = 180000 ms, counted from the latest start call.
     */
    private static final long ANSWER_TIME = 3 * 60 * 1000;
    private static YinDaManager instance;

    private OnYinDaListener mOnYinDaListener;
    private boolean isShow;
    private boolean isYinDaViewInited;
    /**
     * Keyed by student id in first-arrival order. A later message from the same student replaces
     * the entry but keeps its position.
     */
    private final Map<Integer, VoiceItemBean> mVoiceItems = new LinkedHashMap<>();
    /**
     * Kept as one Runnable instance so removeCallbacks can find and cancel the pending end.
     */
    private final Runnable mEndRunnable = this::end;

    public static synchronized YinDaManager getInstance() {
        if (instance == null) {
            instance = new YinDaManager();
        }
        return instance;
    }

    /**
     * 服务器消息：10006 音答可用，70001 学生提交了语音
     */
    public void onMsg(SocketMessage socketMessage) {
        if (socketMessage.getType() == 70001) {
            ServerSubmitYinDaBean bean = GsonUtil.fromJson(ServerSubmitYinDaBean.class, socketMessage.getData());
            SubmitYinDaBean answer = bean == null ? null : bean.getAskAnswer();
            if (answer != null) {
                synchronized (mVoiceItems) {
                    // The long user id is cast to int for both the key and the stored id.
                    mVoiceItems.put((int) answer.getUserId(), new VoiceItemBean((int) answer.getUserId(), answer.getUserName(),
                            answer.getAnswerContent(), answer.getAnswerTime(), toShowStatus(answer.getAnswerStatus())));
                }
            }
        }
        HLog.d(TAG, "音答消息:" + socketMessage.getType());
        // Any type other than 70001, not only 10006, turns the button on.
        if (socketMessage.getType() != 70001) {
            setShow(true);
        }
    }

    /**
     * 提交状态(0 回答中，1 已回答，2 放弃)转成显示状态(见 YinDaDmBean)
     */
    private static int toShowStatus(int answerStatus) {
        // For example, answerStatus 1 gives 5 (answered), 2 gives 4 (gave up) and 0 gives 3
        // (answering); any other value falls back to 1.
        return answerStatus == 0 ? 3 : answerStatus == 1 ? 5 : answerStatus == 2 ? 4 : 1;
    }

    /**
     * 老师开启音答：通知学生打开答题界面
     */
    public void start() {
        synchronized (mVoiceItems) {
            mVoiceItems.clear();
        }
        isYinDaViewInited = true;
        StartServiceHelper.getInstance().sendMsgTeacherToAll(SocketMessage.getInstance().setMessageType(501).setMessageCreateZtag());
        // Removing first makes a repeated start restart the three-minute window instead of
        // queueing a second end.
        Utils.sHandler.removeCallbacks(mEndRunnable);
        Utils.sHandler.postDelayed(mEndRunnable, ANSWER_TIME);
    }

    /**
     * 音答结束(计时到或离开课堂)：隐藏音答按钮
     */
    public void end() {
        // Cancels the timer so an early end is not run again when the delay would have fired.
        removeTimer();
        isYinDaViewInited = false;
        setShow(false);
    }

    public void removeTimer() {
        Utils.sHandler.removeCallbacks(mEndRunnable);
    }

    public boolean isYinDaViewInited() {
        return isYinDaViewInited;
    }

    /**
     * 学生重新进入时要恢复的音答内容
     */
    public RecoveryVoiceAnswerBean recovery(int stuId) {
        if (!isYinDaViewInited) {
            return null;
        }
        RecoveryVoiceAnswerBean bean = new RecoveryVoiceAnswerBean();
        bean.setStuId(stuId);
        synchronized (mVoiceItems) {
            // Copies the values so later answers do not change the list handed out.
            bean.setVoiceInfoList(new ArrayList<>(mVoiceItems.values()));
        }
        return bean;
    }

    /**
     * 学生的回答状态(见 YinDaDmBean)，没有回答时为 0
     */
    public int getStuStatus(int stuId) {
        synchronized (mVoiceItems) {
            VoiceItemBean item = mVoiceItems.get(stuId);
            return item == null ? 0 : item.getStatus();
        }
    }

    private void setShow(boolean show) {
        isShow = show;
        if (mOnYinDaListener != null) {
            // Posted to Utils.sHandler. The lambda reads isShow and the listener only when it
            // runs, so it delivers the latest state and skips a listener cleared in between.
            Utils.sHandler.post(() -> {
                if (mOnYinDaListener != null) {
                    mOnYinDaListener.isShow(isShow);
                }
            });
        }
    }

    public void setOnYinDaListener(OnYinDaListener listener) {
        mOnYinDaListener = listener;
        if (listener != null) {
            // Called at once on the caller's thread with the current state, so a newly attached
            // view matches it without waiting for a message.
            listener.isShow(isShow);
        }
    }

    public void clearOnYinDaListener() {
        mOnYinDaListener = null;
    }

    public interface OnYinDaListener {
        void isShow(boolean isShow);
    }
}

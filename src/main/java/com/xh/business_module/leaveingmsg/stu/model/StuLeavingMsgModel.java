/*
 * Singleton that sends a student's message through StuLeavingMsgTask using the nickname and word
 * group id stored by init. The isSendMsgIng flag and a progress dialog allow only one send at a
 * time. On success the returned bean gets the local nickname and group id, is pushed over the
 * socket to the synced teacher, and is then handed to the registered listener. On failure the flag
 * is cleared and the code and message are forwarded. Calling sendLeavingMsg before init sends null
 * nickname and group id.
 */
package com.xh.business_module.leaveingmsg.stu.model;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.business_module.leaveingmsg.stu.model.task.StuLeavingMsgTask;
import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.dialog.CommonDialogHelper;

/**
 * 学生端 发送留言模型
 */
public class StuLeavingMsgModel {

    private final String TAG = "StuLeavingMsgModel";

    private static volatile StuLeavingMsgModel instance;

    private String nickName;
    private String wordsGroupId;

    private OnSendLeavingMsgListener mOnSendLeavingMsgListener;

    private StuLeavingMsgModel() {

    }

    /**
     * True from the start of a send until either task callback runs. While it is true, new sends
     * are ignored.
     */
    private boolean isSendMsgIng = false;

    public static StuLeavingMsgModel getInstance() {
        if (instance == null) {
            synchronized (StuLeavingMsgModel.class) {
                if (instance == null) {
                    instance = new StuLeavingMsgModel();
                }
            }
        }
        return instance;
    }

    /**
     * 设置发送留言的监听
     */
    public void setOnSendLeavingMsgListener(OnSendLeavingMsgListener onSendLeavingMsgListener) {
        mOnSendLeavingMsgListener = onSendLeavingMsgListener;
    }

    public void init(String nickName, String wordsGroupId) {
        this.nickName = nickName;
        this.wordsGroupId = wordsGroupId;
    }

    public void sendLeavingMsg(String msg) {

        // A call made while a send is still in flight returns without sending and without any
        // callback, so that message is dropped.
        if (isSendMsgIng) {
            return;
        }

        isSendMsgIng = true;
        CommonDialogHelper.getInstance().showProgress();

        HLog.d(TAG, "发送留言: nickName: " + nickName + " wordsGroupId: " + wordsGroupId + " msg: " + msg);
        StuLeavingMsgTask.stuSendLeavingMsg(nickName, wordsGroupId, msg, 2, new StuLeavingMsgTask.OnSendLeavingMsgListener() {
            @Override
            public void onSendSuccess(LeavingMsgBean leavingMsgBean) {
                HLog.d(TAG, "发送留言成功: leavingMsgBean : " + leavingMsgBean.toString());
                // Both outcome paths hide the progress dialog and reset the flag. If the flag were
                // not reset, every later send would be ignored.
                CommonDialogHelper.getInstance().hideProgress();
                isSendMsgIng = false;

                // Overwrites these fields on the returned bean with the locally stored values
                // before the socket message is built, so the teacher receives them.
                leavingMsgBean.setNickname(nickName);
                leavingMsgBean.setWordsGroupId(wordsGroupId);

                // 向通道发送消息
                sendSocketMsg(leavingMsgBean);

                // The listener hears of success only after the socket message has been handed off.
                if (mOnSendLeavingMsgListener != null) {
                    mOnSendLeavingMsgListener.onSendSuccess(leavingMsgBean);
                }
            }

            @Override
            public void onSendFailed(int code, String msg) {
                HLog.d(TAG, "留言发送失败 code: " + code + " msg: " + msg);
                CommonDialogHelper.getInstance().hideProgress();
                isSendMsgIng = false;
                if (mOnSendLeavingMsgListener != null) {
                    mOnSendLeavingMsgListener.onSendFailed(code, msg);
                }
            }
        });
    }

    /**
     * 向指定老师通道发送消息
     */
    private void sendSocketMsg(LeavingMsgBean bean) {
        // The teacher id is read from the classroom config at the moment of sending, so it
        // reflects the current synced teacher.
        int synTeaId = StudentClassRoomConfig.getInstance().getSynTeaId();
        SocketMessage socketMessageBean = new SocketMessage();
        // 类型
        socketMessageBean.setMessageType(602);
        // 设置消息标签
        socketMessageBean.setMessageCreateByWwz();
        // 数据信息
        socketMessageBean.setDataBean(bean);

        HLog.d(TAG, "通道发送消息:" + bean);
        // 向指定老师通道发送消息
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessageBean, synTeaId);
    }


    /**
     * 发送留言的监听
     */
    public interface OnSendLeavingMsgListener {

        /**
         * 留言发送成功, 可以显示新留言
         */
        void onSendSuccess(LeavingMsgBean leavingMsgBean);

        /**
         * 留言发送失败
         */
        void onSendFailed(int code, String msg);
    }
}

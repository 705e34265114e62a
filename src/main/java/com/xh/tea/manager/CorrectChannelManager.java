/*
 * Builds SocketMessage objects for classroom correction events and hands them to
 * StartServiceHelper. Each one goes either to every receiver through sendMsgTeacherToAll or to a
 * single student id through sendSocketMsgTeacherToStudent. Every method follows the same steps:
 * attach a payload, set a numeric message type, set a creator marker, then send. Receivers tell
 * messages apart by that type number, so a type value here must match the receiving side. Some
 * methods build the message through SocketMessage.getInstance() chaining and others with new
 * SocketMessage().
 */
package com.xh.tea.manager;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.comm.bean.channel.ChannelTeacherAnswerBean;
import com.xh.comm.bean.channel.ConfirmOrCancelLike;
import com.xh.comm.bean.channel.CorrectedAnswerChannelBean;
import com.xh.comm.bean.channel.FinalScoreChannelBean;
import com.xh.comm.bean.channel.InviteCorrectChannelBean;
import com.xh.common.bean.ChannelForceHandInBean;

/**
 * 老师相关的broadcast 管理类
 */

public class CorrectChannelManager {
    private static final String TAG = "CorrectChannelManager";
    private static CorrectChannelManager instance;

    private CorrectChannelManager() {
    }

    /**
     * Returns the shared manager, creating it only when none exists yet.
     */
    public static CorrectChannelManager getInstance() {
        if (instance == null) {
            instance = new CorrectChannelManager();
        }
        return instance;
    }

    /**
     * 老师开始批改学生答案的消息通道
     * @param mObjectId objectId
     */
    public void sendStartModifyMsg(String mObjectId) {
        // The object id goes out as a plain string via setDataString, unlike the other methods,
        // which attach a bean.
        SocketMessage socketMessage = SocketMessage.getInstance()
                .setDataString(mObjectId).setMessageType(221)
                .setMessageCreateBYjj();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 确认或取消对学生答案点赞
     *
     * @param confirmOrCancelLike 点赞的 bean
     */
    public void sendConfirmOrCancelLikeMsg(ConfirmOrCancelLike confirmOrCancelLike, int stuId){
        // A new SocketMessage is built on every call. The like bean is sent unchanged to the one
        // student given by stuId.
        SocketMessage sendMessage = new SocketMessage();
        sendMessage.setDataBean(confirmOrCancelLike);
        sendMessage.setMessageType(226);
        sendMessage.setMessageCreateBYjj();
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(sendMessage,stuId);
    }

    /**
     * 通知学生试卷批改消息
     *
     * @param objectId 该对象的主键
     * @param isInvite true:老师邀请学生去听令  false：老师取消学生去听令
     */
    public void sendInviteStuCorrectMsg(String objectId, boolean isInvite, int stuId) {
        SocketMessage sendMessage = new SocketMessage();
        // Classroom id and desktop id are read from ClassRoomConfig at send time, so they reflect
        // its state, including the current view pager position, at the moment of the call.
        sendMessage.setDataBean(new InviteCorrectChannelBean(ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                objectId, isInvite));
        sendMessage.setMessageType(222);
        sendMessage.setMessageCreateBYjj();
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(sendMessage, stuId);
        // The log line is written after the send call returns, whatever the send's outcome.
        HLog.d(TAG, "sendInviteStuCorrectMsg: 老师" + (isInvite ? "邀请" : "取消") + "学生去听令 学生id=" + stuId);
    }

    /**
     * 老师通知学生批改答案
     *
     * @param correctedAnswerChannelBean
     * @param stuId 学生Id
     */
    public void sendCorrectedAnswerMsg(CorrectedAnswerChannelBean correctedAnswerChannelBean, int stuId) {
        // The corrected-answer bean is sent only to the student given by stuId.
        SocketMessage socketMessage = SocketMessage.getInstance()
                .setDataBean(correctedAnswerChannelBean)
                .setMessageType(224)
                .setMessageCreateBYjj();
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, stuId);
    }

    /**
     * 给特定学生发 老师提醒交卷的socket
     *
     * @param bean
     * @param stuId 学生ID
     */
    public void sendAskAllStudentSubmitMsg(ChannelForceHandInBean bean, int stuId) {
        // Uses the same type 110 and setMessageCreateByWwz marker as the broadcast overload below;
        // the only difference is the single recipient stuId.
        SocketMessage sendMessage = new SocketMessage();
        sendMessage.setDataBean(bean);
        sendMessage.setMessageType(110);
        sendMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(sendMessage, stuId);
    }

    /**
     * 老师通知全部学生交卷
     * @param bean
     */
    public void sendAskAllStudentSubmitMsg(ChannelForceHandInBean bean) {
        // Broadcast form of the hand-in message: the same bean and type reach all receivers at
        // once.
        SocketMessage sendMessage = new SocketMessage();
        sendMessage.setDataBean(bean);
        sendMessage.setMessageType(110);
        sendMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(sendMessage);
    }

    /**
     * 老师设置题目的答案
     *
     * @param channelTeacherAnswerBean
     */
    public void sendSetTeacherAnswerMsg(ChannelTeacherAnswerBean channelTeacherAnswerBean) {
        // The teacher's answer bean is sent to all receivers, not to one student.
        SocketMessage socketMessage = SocketMessage.getInstance()
                .setDataBean(channelTeacherAnswerBean)
                .setMessageType(225)
                .setMessageCreateBYjj();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * Broadcasts a FinalScoreChannelBean that pairs the object id with the isClose flag, under
     * message type 227.
     */
    public void sendCloseFinalScoreMsg(String objectId, boolean isClose) {
        SocketMessage message = SocketMessage.getInstance()
                .setDataBean(new FinalScoreChannelBean(objectId, isClose))
                .setMessageType(227).setMessageCreateBYjj();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }
}

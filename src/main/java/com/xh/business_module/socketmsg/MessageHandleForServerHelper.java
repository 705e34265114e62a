/*
 * Handles server-side messages in two stages. First, a switch on the message type turns known
 * types into named ContextMessage events or hands them to YinDaManager. Then registered listeners
 * are asked in turn, newest first, until one returns true. A lazily created shared instance holds
 * the listener list. Only the classroom-mismatch case of 10002 returns early and so skips the
 * listeners.
 */
package com.xh.business_module.socketmsg;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.yinda.YinDaManager;
import com.xh.business_module.yinda.http.bean.ServerSubmitYinDaBean;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.communits.RoleJudgmentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Describ: 服务器端的处理:
 */
public class MessageHandleForServerHelper implements SocketMsgDoHandAction {

    private static final String TAG = "MessageHandleForDefaultHelp";
    private static MessageHandleForServerHelper messageHandleHelper;
    //消息回调
    private List<OnMessageHandlerListener> onMessageHandlerListenerList;

    public static synchronized MessageHandleForServerHelper getInstance() {
        if (messageHandleHelper == null) {
            synchronized (MessageHandleForServerHelper.class) {
                if (messageHandleHelper == null) {
                    messageHandleHelper = new MessageHandleForServerHelper();
                }
            }
        }
        return messageHandleHelper;
    }

    /**
     * 添加消息处理监听器
     *
     */
    public void addOnMessageHandlerListener(OnMessageHandlerListener onMessageHandlerListener) {
        // Follows the same rules as the default handler: the list is created on the first add, a
        // null listener is ignored and duplicates are kept.
        if (onMessageHandlerListenerList == null) {
            onMessageHandlerListenerList = new ArrayList<>();
        }
        if (onMessageHandlerListener != null) {
            onMessageHandlerListenerList.add(onMessageHandlerListener);
        }
    }

    /**
     * 移除消息处理监听器
     *
     */
    public void removeOnMessageHandlerListener(OnMessageHandlerListener onMessageHandlerListener) {
        if (onMessageHandlerListenerList != null && onMessageHandlerListener != null) {
            onMessageHandlerListenerList.remove(onMessageHandlerListener);
        }
    }

    @Override
    public void doHandleMsg(Object obj) {
        SocketMessage socketMessage = (SocketMessage) obj;
        int type = socketMessage.getType();
        switch (type) {
            case 10001://老师下线
                ContextMessage.sendMsg("teacher_outline_action", "");
                break;

            case 10002://学生申请
                ZhLog.log("老师端学生申请:" + GsonUtil.toJsonStr(socketMessage));
                String classRoomId = socketMessage.getClassRoomId();
                // On a teacher client, a message whose classroom id differs from the configured
                // one is dropped, and a null id in the message never matches, so it is dropped
                // too. On other clients the check is skipped and every application is broadcast.
                if (RoleJudgmentHelper.getInstance().isTeacherClient() && (!ClassRoomConfig.getInstance().getClassRoomId().equals(classRoomId))) {
                    //老师端专用的: 不是本班级直接忽略;
                    return;
                }
                ContextMessage.sendMsg("action_socket_stu_new_apply", "");
                break;
            case 10003: //人员变化
                String personStr = socketMessage.getData();
                ZhLog.log("Socket人员变化:服务器:" + personStr);
                //老师端设置是否在线
                ClassRoomConfig.getInstance().setTeacherOnline(personStr);
                //设置服务端在线状态
                PersonStatisticsHelper.getInstance().setServerOnline(personStr);
                ContextMessage.sendMsg("action_socket_person_change", "");
                break;
            case 10004: //学生汇报签到结果给老师
                ContextMessage.sendMsg("code_stu_report_sign_result_to_tea", socketMessage.getData());
                break;
            case 10005:  //新消息 转发
                ContextMessage.sendMsg("action_code_online_new_msg", socketMessage.getData());
                break;
            case 10006:  //通知所有人知晓
                // Only YinDaManager sees this type; no event is sent for it here.
                YinDaManager.getInstance().onMsg(socketMessage);
                break;

            case 20003://告诉教师端 有新的便签更新了,需要刷新
                ContextMessage.sendMsg("action_hasnew_notes", "");
                break;

            case 80002://签到在线或迟到状态
                ContextMessage.sendMsg("tea_sign_online_or_late_status", socketMessage.getData());
                break;

            //70001 展示学生回答数据
            case 70001:
                YinDaManager.getInstance().onMsg(socketMessage);
                // Unlike in the online handler, a non-null bean is broadcast even when its
                // askAnswer is null, so receivers of action_yin_da_student_submit can get null.
                ServerSubmitYinDaBean bean1 = GsonUtil.fromJson(ServerSubmitYinDaBean.class, socketMessage.getData());
                HLog.d("xhhyj", "服务端群发音答：" + socketMessage.getData());
                // Both levels are checked, so a missing bean or askAnswer logs null instead of
                // failing.
                HLog.d("xhhyj", "ACTION_YIN_DA_STUDENT_SUBMIT,status:"
                        + (bean1 != null && bean1.getAskAnswer() != null ? bean1.getAskAnswer().getAnswerStatus() : null));
                if (bean1 != null) {
                    ContextMessage.sendMsg("action_yin_da_student_submit", bean1.getAskAnswer());
                }
                break;

            //关闭音答
            case 70002:
                ContextMessage.sendMsg("action_yin_da_close", "");
                break;

        }

        //消息发送到消息处理接口
        if (onMessageHandlerListenerList != null) {
            List<OnMessageHandlerListener> messageHandlerListenerList = new ArrayList<>();
            messageHandlerListenerList.addAll(onMessageHandlerListenerList);
            // The snapshot taken above lets listeners register or unregister during dispatch. The
            // index runs from the newest listener to the oldest and stops at the first one that
            // returns true.
            for (int index = onMessageHandlerListenerList.size() - 1; index >= 0; index--) {
                boolean isBreak = messageHandlerListenerList.get(index).onMessageHandler(socketMessage);
                if (isBreak) {
                    return;
                }
            }
        }
    }

    @Override
    public String getCreateTag() {
        return "server_tag";
    }


    /**
     * 消息处理回调接口
     */
    public interface OnMessageHandlerListener {

        /**
         * 消息回调处理
         *
         * @param socketMessage
         * @return true:拦截消息, false：不拦截消息
         */
        boolean onMessageHandler(SocketMessage socketMessage);
    }


}

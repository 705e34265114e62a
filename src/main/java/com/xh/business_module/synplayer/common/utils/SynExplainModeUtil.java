/*
 * Sends the teacher's explain-mode state to students as socket message 600. Each public method
 * builds an ExplainStateBean with a fixed explainStatus and turns it into a message through
 * message. It then sends that message either to the whole class or to one student by id. The
 * single-student variants cover only opening and switching.
 */
package com.xh.business_module.synplayer.common.utils;

import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;

/**
 * 讲解模式状态发给学生(socket 消息 600)。explainStatus 与学生端 ExplainStuManager.setStatus 一致:
 * 0 结束老师讲解，1 开启老师讲解，2 开启对某个学生的讲解，3 结束对某个学生的讲解
 */
public class SynExplainModeUtil {

    public static void sendOpenExplain(String taskId) {
        sendToAll(new ExplainStateBean(taskId, 1, 0, null));
    }

    public static void sendCloseExplain(String taskId) {
        sendToAll(new ExplainStateBean(taskId, 0, 0, null));
    }

    public static void sendChangedExplainToStu(String taskId, int stuId, String stuName) {
        sendToAll(new ExplainStateBean(taskId, 2, stuId, stuName));
    }

    public static void sendRecoveryExplainToStu(String taskId) {
        sendToAll(new ExplainStateBean(taskId, 3, 0, null));
    }

    public static void sendOpenExplainToSingleStu(String taskId, int toStuId) {
        sendToStu(new ExplainStateBean(taskId, 1, 0, null), toStuId);
    }

    public static void sendChangedExplainToSingleStu(String taskId, int stuId, String stuName, int toStuId) {
        sendToStu(new ExplainStateBean(taskId, 2, stuId, stuName), toStuId);
    }

    /**
     * Shared builder, so every explain message carries type 600 and the same creator mark.
     */
    private static SocketMessage message(ExplainStateBean bean) {
        return SocketMessage.getInstance().setDataBean(bean).setMessageType(600).setMessageCreateByWwz();
    }

    private static void sendToAll(ExplainStateBean bean) {
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message(bean));
    }

    private static void sendToStu(ExplainStateBean bean, int toStuId) {
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(message(bean), toStuId);
    }

    /**
     * Only status 2 names a student. Every other status sends stuId 0 and stuName null.
     */
    static class ExplainStateBean {
        private final String taskId;
        private final boolean isShowExplain;
        private final int explainStatus;
        private final int stuId;
        private final String stuName;

        ExplainStateBean(String taskId, int explainStatus, int stuId, String stuName) {
            this.taskId = taskId;
            // Derived from the status so the two cannot disagree: 0 gives false, and 1, 2 or 3
            // gives true. For example, sendRecoveryExplainToStu sends status 3 with isShowExplain
            // true.
            this.isShowExplain = explainStatus != 0;
            this.explainStatus = explainStatus;
            this.stuId = stuId;
            this.stuName = stuName;
        }
    }
}

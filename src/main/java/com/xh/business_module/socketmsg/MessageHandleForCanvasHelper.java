/*
 * Decodes task, phrase and screen-sync socket messages by their integer type and republishes each
 * as a named ContextMessage event, so other components react without reading the socket format.
 * For most types the JSON payload from getData is parsed into a bean first. Types 1 and 2 also
 * change the local task store before broadcasting, type 5 records a student's entry into screen
 * sync, and type 6 stores the teacher's local address. The handler keeps no state of its own.
 */
package com.xh.business_module.socketmsg;

import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.PhraseInfo;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.commbean.CwpTimeBean;
import com.xh.commbean.PptSyncBean;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.responsebean.PhraseResponseBean;

/**
 * Describ: 任务、同屏相关的 socket 消息处理
 */
public class MessageHandleForCanvasHelper implements SocketMsgDoHandAction {

    @Override
    public void doHandleMsg(Object obj) {
        // The cast assumes the caller always passes a SocketMessage; anything else throws
        // ClassCastException before the type is read.
        SocketMessage socketMessage = (SocketMessage) obj;
        int type = socketMessage.getType();
        String msg = socketMessage.getData();
        // Only types 0 to 6 and 8 to 13 have branches; any other type, such as 7, is dropped with
        // no effect.
        if (type == 0) {//新建任务
            ZhLog.logTask("执行了----------------------------------------------------------------");
            // Unlike types 1 and 2 there is no try here, so a parse exception reaches the caller,
            // and a null result is broadcast as it is.
            TaskDetail taskDetail = GsonUtil.fromJson(TaskDetail.class, msg);
            ContextMessage.sendMsg("action_socket_create_new_task", taskDetail);
        } else if (type == 1) {//撤回任务
            try {
                // If parsing returns null, getTaskId throws and the catch swallows it, so the
                // revoke event is only sent after a delete that did not throw.
                TaskDetail taskDetail = GsonUtil.fromJson(TaskDetail.class, msg);
                TaskDetailDaoHelper.getInstance().deleteTaskByTaskId(taskDetail.getTaskId());
                ContextMessage.sendMsg("action_socket_task_revoke", taskDetail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 2) {//更新任务
            try {
                TaskDetail taskDetail = GsonUtil.fromJson(TaskDetail.class, msg);
                // The store is written before the event fires, so listeners that reload the task
                // from the store after this event get the updated values.
                TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
                ContextMessage.sendMsg("action_socket_update_remarker", taskDetail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 3) {//接收到发起批量短语
            PhraseInfo phraseInfo = GsonUtil.fromJson(PhraseInfo.class, msg);
            if (phraseInfo != null) {
                ContextMessage.sendMsg("action_socket_send_phrase", phraseInfo);
            }
        } else if (type == 4) {
            //收到同屏消息
            PptSyncBean pptSyncBean = GsonUtil.fromJson(PptSyncBean.class, msg);
            if (pptSyncBean != null) {
                ZhLog.logppt("收到老师发过来的同屏消息:");
                ContextMessage.sendMsg("action_socket_ppt_sync", pptSyncBean);
            }
        } else if (type == 5) {//收到学生进入同屏的消息
            try {
                // The payload is a bare student id such as "17"; non-numeric text throws
                // NumberFormatException, which is caught, so the notify event below still goes out
                // with the raw text.
                Integer stuId = Integer.parseInt(msg);
                PersonStatisticsHelper.getInstance().setEnterSyn(stuId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ContextMessage.sendMsg("action_socket_notifi_teacher_ppt_has_entry", msg);
        } else if (type == 6) {//学生端收到老师本地ip
            ZhLog.logws("*******重要信息 学生端获取到老师本地ip:并保存到本地:" + msg);
            StudentClassRoomConfig.getInstance().setStudentForTeacherLocalAddress(msg);
        } else if (type == 8) {//学生要求进行 同步
            ClassRoomTaskSyncRecovery classRoomTaskSyncRecovery = GsonUtil.fromJson(ClassRoomTaskSyncRecovery.class, msg);
            ContextMessage.sendMsg("action_socket_stu_get_sync_task_action", classRoomTaskSyncRecovery);
        } else if (type == 9) {//教师端得到学生回复后的内容
            PhraseResponseBean phraseResponseBean = GsonUtil.fromJson(PhraseResponseBean.class, msg);
            ContextMessage.sendMsg("action_send_single_msgto_personal", phraseResponseBean);
        } else if (type == 10) {
            TaskDetail taskDetail = GsonUtil.fromJson(TaskDetail.class, msg);
            ContextMessage.sendMsg("action_ppt_lock_toall_student", taskDetail);
        } else if (type == 11) {//学生发给教师端的当前课件拖动时间
            CwpTimeBean cwpTimeBean = GsonUtil.fromJson(CwpTimeBean.class, msg);
            ContextMessage.sendMsg("action_stu_cwptimeto_teacher", cwpTimeBean);
        } else if (type == 12) {//教师保持同步
            // Types 12 and 13 carry no payload; the empty string is only the event argument.
            ContextMessage.sendMsg("action_teacher_keepsync", "");
        } else if (type == 13) {//教师解锁课件
            ContextMessage.sendMsg("action_teacher_unlockppt", "");
        }
    }

    @Override
    public String getCreateTag() {
        return "canvas_tag";
    }
}

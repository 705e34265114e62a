/*
 * Toggles a task's lock status on the server and, once the server accepts it, saves the new status
 * locally and broadcasts the updated task. taskLockOper flips the given status and sends it in a
 * PUT request with the classroom, desktop and user ids. On code 200 it runs a background task that
 * updates the stored TaskDetail, posts it within the app and sends it through StartServiceHelper
 * as message type 10.
 */
package com.xh.business_module.helper;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.BaseResBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.requestbean.TaskLockRequestBean;

/**
 * 任务操作
 */

public class TaskOperHelper {

    private static TaskOperHelper taskOperHelper;

    /**
     * All calls share this field, and each call overwrites it.
     */
    private int taskStatus; //当前任务的状态

    public static synchronized TaskOperHelper getInstance() {
        if (taskOperHelper == null) {
            synchronized (TaskOperHelper.class) {
                if (taskOperHelper == null) {
                    taskOperHelper = new TaskOperHelper();
                }
            }
        }
        return taskOperHelper;
    }

    /**
     * 锁定操作
     */
    public void taskLockOper(final String taskId, int taskStatus) {
        this.taskStatus = taskStatus;
        // Both callbacks hide the progress dialog shown here.
        CommonDialogHelper.getInstance().showProgress();
        // The passed status is the current one and is flipped before sending: 1 becomes 2, and any
        // other value, 2 included, becomes 1.
        this.taskStatus = this.taskStatus == 1 ? 2 : 1;

        TaskLockRequestBean taskLockRequestBean = new TaskLockRequestBean();
        taskLockRequestBean.setClassroomId(ClassRoomConfig.getInstance().getClassRoomId());
        taskLockRequestBean.setDesktopId(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId());
        taskLockRequestBean.setUserId(ClassRoomConfig.getInstance().getUserId());
        taskLockRequestBean.setTaskId(taskId);
        taskLockRequestBean.setTaskStatus(this.taskStatus);
        final int sentStatus = this.taskStatus;

        ZhLog.logNoToSave("请求参数:" + GsonUtil.toJsonStr(taskLockRequestBean));

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT, "/api/v1/task/status", taskLockRequestBean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean o) {
                CommonDialogHelper.getInstance().hideProgress();
                ZhLog.logTask("创建成功返回实体:" + GsonUtil.toJsonStr(o));
                // A non-200 code only hides the progress dialog, with no toast and no local
                // change.
                if (o.getCode() == 200) {
                    new AbstractRxAsyncTask<String>() {
                        @Override
                        protected String call() {
                            // Runs in AbstractRxAsyncTask.call and writes the status that this
                            // request sent, so a later lock call does not change it.
                            TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId);
                            // The stored record gets the new status before it is broadcast, so
                            // both the in-app message and the socket message carry the updated
                            // task.
                            taskDetail.setTaskStatus(sentStatus);
                            TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);

                            ContextMessage.sendMsg("update_content_remarkes_task", taskDetail);

                            StartServiceHelper.getInstance().sendMsgTeacherToAll(SocketMessage.getInstance()
                                    .setMessageCreateByCanvas()
                                    .setDataBean(taskDetail)
                                    .setMessageType(10));

                            return "";
                        }

                        @Override
                        protected void onResult(String s) {

                        }
                    }.execute();
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                // Code and message are joined with no separator, so 500 and "error" show as
                // "500error".
                ToastUtils.showShort(code + msg);
                ZhLog.logTask("创建任务失败failedCallBack:" + code + " " + msg);

            }
        });
    }
}

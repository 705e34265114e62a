/*
 * Adds a user id to a task's comma-separated viewed-ids list. It loads the task by "taskId", and
 * only acts when the task belongs to the classroom currently configured. The updated task is saved
 * and sent as the "update_content_remarkes_task" message so the teacher's task list can refresh.
 * Any exception is caught and printed.
 */
package com.xh.intentservicehelper;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.common.util.ContextMessage;

/**
 * 更新教师端 老师批阅后，已读数状态
 *
 */

public class UpdateCwpReadService extends IntentService {


    public UpdateCwpReadService(String name) {
        super(name);
    }

    public UpdateCwpReadService() {
        super("");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
       try {
           String taskId = intent.getStringExtra("taskId");
           // A missing userId extra reads as 0.
           int userId = intent.getIntExtra("userId",0);
           //根据taskId 查询
           TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId);
           if (taskDetail == null) {
               return;
           }

           // Tasks from another classroom are left unchanged.
           if (!taskDetail.getClassroomId().equals(ClassRoomConfig.getInstance().getClassRoomId())) {
               return;
           }

           String viewedIds = taskDetail.getViewedIds();
           if (TextUtils.isEmpty(viewedIds)) {
               // The first viewer starts the list. For example, userId 7 gives "7".
               taskDetail.setViewedIds(userId+"");
               TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
               //更新老师作业列表界面
               ContextMessage.sendMsg("update_content_remarkes_task",taskDetail);
           } else {
               // Wrapping both sides in commas stops partial matches. With "17,23" and userId 7,
               // ",17,23," has no ",7,", so the list becomes "17,23,7". An id already in the list
               // causes no save and no message.
               if (!("," + viewedIds + ",").contains("," + userId + ",")) {
                     taskDetail.setViewedIds(viewedIds+","+userId);
                     TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
                   //更新老师作业列表界面
                   ContextMessage.sendMsg("update_content_remarkes_task",taskDetail);
               }
           }
       }catch (Exception e) {
          e.printStackTrace();
       }
    }
}

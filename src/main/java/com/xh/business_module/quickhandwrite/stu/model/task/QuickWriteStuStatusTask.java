/*
 * Asks the server for the current student's status in one quick write. The path takes the student,
 * classroom and desktop from StudentClassRoomConfig plus the task and write ids. On a GET reply
 * with code 200 the boolean data goes to the listener; other codes and transport failures go to
 * onFailed.
 */
package com.xh.business_module.quickhandwrite.stu.model.task;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.http.HttpRequestResources;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

/**
 * 学生检查自己在本次快写中是否已提交
 */
public class QuickWriteStuStatusTask {

    public static void getStuQuickWriteStatus(String taskId, String writeId, OnGetStuStatusListener listener) {
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        String url = String.format(HttpRequestResources.CHECK_STU_QUICK_WRITE_STATUS, config.getStudentId(), config.getClassRoomId(),
                config.getCurrentClassRoomDeskTopId(), taskId, writeId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<StatusResBean>() {
            @Override
            public void successCallBack(StatusResBean bean) {
                if (listener == null) return;
                if (bean.getCode() == 200) {
                    // data is a primitive boolean, so a 200 reply without a data field reaches
                    // onSuccess as false rather than null.
                    listener.onSuccess(bean.data);
                } else {
                    listener.onFailed(bean.getCode(), bean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                if (listener != null) listener.onFailed(code, msg);
            }
        });
    }

    /**
     * Declaring data as a primitive boolean means the status can never be null, only true or
     * false.
     */
    public static class StatusResBean extends BaseResBean {
        private boolean data;
    }

    public interface OnGetStuStatusListener {
        void onSuccess(boolean status);

        void onFailed(int code, String msg);
    }
}

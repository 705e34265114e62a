/*
 * Sends the two network requests behind a class-record screen and hands each reply to a
 * ClassRecordCallback supplied by the subclass. The task request uses a URL built by the subclass
 * plus paging parameters. The student request builds its URL here from the student id, the
 * subclass's classroom and desktop ids, and the task id. Failures of both requests go to the same
 * getTaskFailed callback.
 */
package com.xh.business_module.classtrack.common;

import com.xh.business_module.classtrack.common.bean.ClassRecordBean;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.util.XHLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Describe:对于学生详情接口url是不变的，但是老师详情有区分
 */
public abstract class BaseClassRecordModel {
    protected static final String TAG = "BaseClassRecordModel";

    public abstract ClassRecordCallback getCallBack();

    public abstract String getTaskUrl(String taskId);

    public abstract String getClassRoomId();

    public abstract String getDesktopId();

    /**
     * 获取任务详情
     */
    public void getTaskDetail(String taskId) {

        // Asks for page 1 with up to 100 items.
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("size", 100);

        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET,
                getTaskUrl(taskId), map, true,
                new AbstractRequestCallBack<ClassRecordBean>() {
                    @Override
                    public void onSuccess(ClassRecordBean classTrackBean) {
                        classTrackBean.toString();
                        // A reply without data is dropped without any callback, so neither success
                        // nor failure reaches the presenter.
                        if (classTrackBean.getData() == null) {
                            return;
                        }
                        getCallBack().getTaskSuccess(classTrackBean.getData());
                    }

                    @Override
                    public void onFailure(int code, String exception) {
                        getCallBack().getTaskFailed(code, exception, getHttpMsg());
                    }
                });
    }

    /**
     * 获取学生详情
     */
    public void getStuDetail(String taskId, int stuId) {
        String ORDER_URL = "/api/v1/students/%s/classrooms/%s/desktops/%s" +
                "/tasks/%s/class_records";
        XHLog.d(TAG, "请求url: " + ORDER_URL);
        // The four %s slots take, in order, the student id, classroom id, desktop id and task id;
        // for example, student 7 in task t1 gives
        // /api/v1/students/7/classrooms/…/tasks/t1/class_records.
        String url = String.format(Locale.getDefault(), ORDER_URL, stuId,
                getClassRoomId(),
                getDesktopId(), taskId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET,
                url, null, new AbstractRequestCallBack<StuClassRecordDetailBean>() {
                    @Override
                    public void onSuccess(StuClassRecordDetailBean bean) {
                        bean.toString();
                        getCallBack().getStuClassRecord(bean.getData());
                    }

                    @Override
                    public void onFailure(int code, String exception) {
                        // Student-detail failures reuse the task failure callback, so the receiver
                        // can't tell which request failed.
                        getCallBack().getTaskFailed(code, exception, getHttpMsg());
                    }
                });
    }


    /**
     * 结果回调
     */
    public interface ClassRecordCallback {

        void getTaskSuccess(ClassRecordBean.Data bean);

        void getTaskFailed(int code, String exception, String httpMsg);

        void getStuClassRecord(StuClassRecordDetailBean.Data data);


    }

}

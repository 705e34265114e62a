/*
 * Sends a teacher's scores for one class record and builds the URLs the shared class-record model
 * uses, for the teacher side. Every URL reads the user id, classroom id and starting desktop id
 * from the ClassRoomConfig singleton at call time, so a changed config affects the next request.
 * The result of a score request goes only to the TeaClassRecord callback passed to the
 * constructor, as scoreSuccess or scoreFail.
 */
package com.xh.business_module.classtrack.tea.model;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classtrack.common.AbstractRequestCallBack;
import com.xh.business_module.classtrack.common.BaseClassRecordModel;
import com.xh.business_module.classtrack.tea.bean.TeaCorrectBean;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.util.XHLog;

import java.util.List;
import java.util.Locale;

public class TeaBaseClassRecordModel extends BaseClassRecordModel {

    public TeaBaseClassRecordModel(TeaClassRecord classRecordCallback) {
        this.classRecordCallback = classRecordCallback;
    }

    /**
     * Receives the score results and, through getCallBack, also the base model's callbacks, so one
     * object must implement both sets.
     */
    TeaClassRecord classRecordCallback;

    /**
     * 教师打分
     * @param correctBeans
     * @param taskId
     * @param classRecordId
     */
    public void teacherScore(List<TeaCorrectBean> correctBeans,String taskId,String classRecordId){

        XHLog.d(TAG,"请求url: /api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/class_records/%s 请求参数: ");

        // These values are read fresh on each call; an int userId is accepted by %s through
        // String.valueOf.
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        String beginClassRoomDeskTopId = ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId();
        int userId = ClassRoomConfig.getInstance().getUserId();
        // Example: userId 7, classroom c1, desktop d1, task t1, record r1 give
        // /api/v1/teachers/7/classrooms/c1/desktops/d1/tasks/t1/class_records/r1.
        String url = String.format(Locale.getDefault(),"/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/class_records/%s",userId,classRoomId,beginClassRoomDeskTopId,taskId,classRecordId);

        // The whole list of correction beans is the POST body, so several answers can be scored in
        // one request.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, correctBeans, new AbstractRequestCallBack<BaseResBean>() {

            @Override
            public void onSuccess(BaseResBean baseResBean) {
                baseResBean.toString();
                classRecordCallback.scoreSuccess();
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // The status code and error text are dropped; the callback only learns that the
                // request failed.
                classRecordCallback.scoreFail();

            }
        });
    }

    /**
     * Exposes the teacher callback under its base type so the shared model reports to the same
     * presenter.
     */
    @Override
    public ClassRecordCallback getCallBack() {
        return classRecordCallback;
    }


    @Override
    public String getClassRoomId() {
        return ClassRoomConfig.getInstance().getClassRoomId();
    }

    @Override
    public String getDesktopId() {
        return ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId();
    }

    /**
     * 获取全班学生的打分数据地址
     *
     * str:taskId
     */
    @Override
    public String getTaskUrl(String taskId){
        // The path uses the classroom and class_record/overview segments and takes no class record
        // id, so it covers the whole class for one task.
        return String.format(
                Locale.getDefault(),
                "/api/v1/teachers/%s/classroom/%s/desktops/%s/tasks/%s/class_record/overview",
                ClassRoomConfig.getInstance().getUserId(),
                getClassRoomId(),getDesktopId(),taskId);
    }


    /**
     * Adds the two score outcomes to the base callback; the presenter implements it.
     */
    public interface TeaClassRecord extends ClassRecordCallback {

        void scoreSuccess();
        void scoreFail();
    }
}

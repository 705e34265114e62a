/*
 * Student-side record model that posts corrections to the server and supplies the student,
 * classroom and desktop ids the base model needs. Both save paths go through save, which builds a
 * URL from the current config plus the given task and record ids and sends the note list as a POST
 * body. It then maps success or any failure to correctSuccess or correctFail on the constructor's
 * callback, which getCallBack also returns.
 */
package com.xh.business_module.classtrack.stu.model;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classtrack.common.AbstractRequestCallBack;
import com.xh.business_module.classtrack.common.BaseClassRecordModel;
import com.xh.business_module.classtrack.stu.bean.CorrectNoteBean;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.networkclient.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 学生课堂记录：获取记录，保存订正笔迹
 */
public class StuBaseClassRecordModel extends BaseClassRecordModel {
    private final StuClassRecord classRecordCallback;

    public StuBaseClassRecordModel(StuClassRecord classRecordCallback) {
        this.classRecordCallback = classRecordCallback;
    }

    public void saveCorrect(CorrectNoteBean correctNoteBean) {
        // Wraps the single note in a one-element list so it goes through the same request as a
        // batch.
        save(correctNoteBean.getTaskId(), correctNoteBean.getRecordId(), Collections.singletonList(correctNoteBean));
    }

    /**
     * 一次保存所有订正(key 为 eventId)
     */
    public void saveAllCorrect(Map<String, CorrectNoteBean> changeNote) {
        List<CorrectNoteBean> list = new ArrayList<>(changeNote.values());
        // All notes are saved under the task and record of whichever value the map yields first.
        // An empty map uses a blank bean, so both ids are null, String.format writes them as
        // "null" in the URL, and an empty list is posted.
        CorrectNoteBean first = list.isEmpty() ? new CorrectNoteBean() : list.get(0);
        save(first.getTaskId(), first.getRecordId(), list);
    }

    private void save(String taskId, String recordId, List<CorrectNoteBean> list) {
        String url = String.format(Locale.getDefault(), "/api/v1/students/%s/classrooms/%s/desktops/%s/tasks/%s/class_records/%s",
                StudentClassRoomConfig.getInstance().getStudentId(), getClassRoomId(), getDesktopId(), taskId, recordId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, list, new AbstractRequestCallBack<BaseResBean>() {
            @Override
            public void onSuccess(BaseResBean baseResBean) {
                classRecordCallback.correctSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                classRecordCallback.correctFail();
            }
        });
    }

    @Override
    public ClassRecordCallback getCallBack() {
        return classRecordCallback;
    }

    @Override
    public String getTaskUrl(String taskId) {
        return String.format(Locale.getDefault(), "/api/v1/students/%s/classroom/%s/desktops/%s/tasks/%s/class_record/overview",
                StudentClassRoomConfig.getInstance().getStudentId(), getClassRoomId(), getDesktopId(), taskId);
    }

    @Override
    public String getClassRoomId() {
        return StudentClassRoomConfig.getInstance().getClassRoomId();
    }

    @Override
    public String getDesktopId() {
        return StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
    }

    public interface StuClassRecord extends ClassRecordCallback {
        void correctSuccess();

        void correctFail();
    }
}

/*
 * Submits a student's quick-write note. sendNote puts the student, classroom, desktop, task and
 * write ids into the path and posts the name, thumbnail path and note file path as a map body.
 * Only code 200 counts as success. On success Data goes to onSuccess as it is, while other codes
 * and transport failures go to onFailed.
 */
package com.xh.business_module.quickhandwrite.stu.model.task;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.http.HttpRequestResources;
import com.xh.business_module.quickhandwrite.stu.bean.SendNoteResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 学生提交快写笔记(已上传的缩略图和笔记文件地址)
 */
public class QuickWriteSendNoteTask {

    public static void sendNote(String userName, String taskId, String writeId, String imagePath, String txtPath, String stuId, Listener listener) {
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        // An empty or null stuId falls back to the configured student id, so "" uses
        // config.getStudentId(). Any non-empty value replaces it in the path.
        String studentId = TextUtils.isEmpty(stuId) ? String.valueOf(config.getStudentId()) : stuId;
        String url = String.format(HttpRequestResources.QUICK_WRITE_SEND_NOTE, studentId, config.getClassRoomId(),
                config.getCurrentClassRoomDeskTopId(), taskId, writeId);
        // The keys mirror the names of thumbnailUrl and msgUrl in QuickWriteDetail, which is where
        // the server's entries carry these values back.
        Map<String, Object> body = new HashMap<>();
        body.put("studentName", userName);
        body.put("thumbnailUrl", imagePath);
        body.put("msgUrl", txtPath);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, body, new BaseRequestCallBack<SendNoteResBean>() {
            @Override
            public void successCallBack(SendNoteResBean bean) {
                if (listener == null) return;
                // Unlike the detail and list tasks, this one does not check data for null, so
                // onSuccess can receive null.
                if (bean.getCode() == 200) {
                    listener.onSuccess(bean.getData());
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

    public interface Listener {
        void onSuccess(SendNoteResBean.Data data);

        void onFailed(int code, String msg);
    }
}

/*
 * Loads a page of quick-write entries for the student. getList puts the student, classroom and
 * desktop from StudentClassRoomConfig plus the task and write ids into the path, appends index and
 * size, and sends a GET. On code 200 with data it hands both the list and the student's own entry
 * to Listener. Any other reply, or a transport failure, goes to onFailed.
 */
package com.xh.business_module.quickhandwrite.stu.model.task;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.http.HttpRequestResources;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生获取快写列表(从 index 开始 size 条)和自己的笔记
 */
public class QuickWriteGetListTask {

    public static void getList(String taskId, String writeId, int index, int size, Listener listener) {
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        String url = String.format(HttpRequestResources.QUICK_WRITE_GET_LIST, config.getStudentId(), config.getClassRoomId(),
                config.getCurrentClassRoomDeskTopId(), taskId, writeId) + "?index=" + index + "&size=" + size;
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<ListResBean>() {
            @Override
            public void successCallBack(ListResBean bean) {
                if (listener == null) return;
                if (bean.getCode() == 200 && bean.data != null) {
                    // A missing list becomes an empty ArrayList, so the list argument is never
                    // null on success. self is passed as it came and can be null.
                    listener.onSuccess(bean.data.list == null ? new ArrayList<>() : bean.data.list, bean.data.self);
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

    public static class ListResBean extends BaseResBean {
        private Data data;

        /**
         * Package-private nested shape. Only the getList callback reads its fields.
         */
        static class Data {
            private List<QuickWriteDetail> list;
            private QuickWriteDetail self;
        }
    }

    public interface Listener {
        void onSuccess(List<QuickWriteDetail> data, QuickWriteDetail self);

        void onFailed(int code, String msg);
    }
}

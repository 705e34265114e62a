/*
 * Fetches one quick-write entry for the student side. getDetail fills the path from the classroom
 * and desktop in StudentClassRoomConfig plus the task and write ids, then appends the index and
 * the thumbnail as query values. It sends a GET and reports through Listener. A reply counts as
 * success only when the code is 200 and data is present; any other reply, and any transport
 * failure, goes to onFailed.
 */
package com.xh.business_module.quickhandwrite.stu.model.task;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.http.HttpRequestResources;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 获取第 index 条快写的详情
 */
public class QuickWriteGetDetailTask {

    public static void getDetail(String taskId, String writeId, int index, String imgThumb, Listener listener) {
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        // The thumbnail is URL-encoded so an & or ? inside it cannot split the query. A null
        // thumbnail gives an empty value, so index 3 with null ends in ?index=3&thumbnailUrl=.
        String url = String.format(HttpRequestResources.CHECK_STU_QUICK_WRITE_DETAIL_V1, config.getClassRoomId(),
                config.getCurrentClassRoomDeskTopId(), taskId, writeId) + "?index=" + index + "&thumbnailUrl=" + (imgThumb == null ? "" : encodeQueryValue(imgThumb));
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<DetailResBean>() {
            @Override
            public void successCallBack(DetailResBean bean) {
                // With no listener the reply is dropped, whichever way it came back.
                if (listener == null) return;
                if (bean.getCode() == 200 && bean.data != null) {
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

    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The callback above reads the private data field directly, which it may do as code inside the
     * same top-level class.
     */
    public static class DetailResBean extends BaseResBean {
        private QuickWriteDetail data;
    }

    public interface Listener {
        void onSuccess(QuickWriteDetail detail);

        void onFailed(int code, String msg);
    }
}

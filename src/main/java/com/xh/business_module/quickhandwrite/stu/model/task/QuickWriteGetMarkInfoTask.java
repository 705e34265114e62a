/*
 * Requests one marked quick-write entry and its neighbour flags. Unlike the student tasks, it
 * takes the classroom from ClassRoomConfig, and the desktop from whatever view pager position is
 * current at call time. QuickWriteTeaModel.getMarkInfo calls it with that model's listener.
 */
package com.xh.business_module.quickhandwrite.stu.model.task;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.http.HttpRequestResources;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteMarkResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

/**
 * 获取教师标记过的一条快写(及前后是否还有标记)
 */
public class QuickWriteGetMarkInfoTask {

    public static void getMarkInfo(String taskId, String writeId, String quickWriterMsgId, Listener listener) {
        ClassRoomConfig config = ClassRoomConfig.getInstance();
        // A null quickWriterMsgId becomes an empty value, so the URL ends in ?quickWriterMsgId=.
        String url = String.format(HttpRequestResources.QUICK_WRITE_GET_MARK_INFO, config.getClassRoomId(),
                config.getDesktopIdByViewPagerPosition(), taskId, writeId) + "?quickWriterMsgId=" + (quickWriterMsgId == null ? "" : quickWriterMsgId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<QuickWriteMarkResBean>() {
            @Override
            public void successCallBack(QuickWriteMarkResBean bean) {
                // The listener can be null when QuickWriteTeaModel has none set; the reply is then
                // dropped.
                if (listener == null) return;
                if (bean.getCode() == 200 && bean.getData() != null) {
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
        void onSuccess(QuickWriteMarkResBean.Data info);

        void onFailed(int code, String msg);
    }
}

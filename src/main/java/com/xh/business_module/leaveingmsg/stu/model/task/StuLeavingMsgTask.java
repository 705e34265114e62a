/*
 * Sends one student message to the server by POST and reports the outcome to an optional listener.
 * The URL is built from the student classroom config singleton and the message group id. The body
 * carries the nickname, the text and the type. A reply counts as success only when its code is 200
 * and it carries data, which the listener receives as the server's copy of the message.
 */
package com.xh.business_module.leaveingmsg.stu.model.task;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.http.HttpRequestResources;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 学生发送一条留言
 */
public class StuLeavingMsgTask {

    /**
     * A null listener is allowed; the request is still sent and its outcome is dropped.
     */
    public static void stuSendLeavingMsg(String nickName, String wordsGroupId, String msg, int type, OnSendLeavingMsgListener listener) {
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        String url = String.format(HttpRequestResources.STU_SEND_LEAVING_MSG_V1, config.getStudentId(), config.getClassRoomId(),
                config.getCurrentClassRoomDeskTopId(), wordsGroupId);
        Map<String, Object> body = new HashMap<>();
        body.put("nickname", nickName);
        body.put("msgContent", msg);
        body.put("type", type);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, body, new BaseRequestCallBack<MsgResBean>() {
            @Override
            public void successCallBack(MsgResBean bean) {
                if (listener == null) return;
                // A 200 reply with no data is reported as a failure with the server's code and
                // message.
                if (bean.getCode() == 200 && bean.data != null) {
                    listener.onSendSuccess(bean.data);
                } else {
                    listener.onSendFailed(bean.getCode(), bean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // Network or request failures reach the listener with their own code and message.
                if (listener != null) listener.onSendFailed(code, msg);
            }
        });
    }

    public static class MsgResBean extends BaseResBean {
        /**
         * Has no getter; the callback above reads it directly from this nested class.
         */
        private LeavingMsgBean data;
    }

    public interface OnSendLeavingMsgListener {
        void onSendSuccess(LeavingMsgBean leavingMsgBean);

        void onSendFailed(int code, String msg);
    }
}

/*
 * Reads and updates the voice answering channel id the server keeps for one classroom task.
 * getChannelId fetches the channel with a GET. updateChannelId puts the new id into the URL path
 * and sends a PUT. Each method turns the reply into a success or failure call on the caller's
 * callback.
 */
package com.xh.common.manager;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseResBean;
import com.xh.common.bean.ChannelBean;
import com.xh.common.bean.ChannelResponseBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import java.util.Locale;

/**
 * 语音答题频道管理类
 */

public class VoiceChannelManager {

    private static VoiceChannelManager voiceChannelManager;

    private VoiceChannelManager() {
    }

    public static VoiceChannelManager getInstance() {
        if (voiceChannelManager == null) {
            voiceChannelManager = new VoiceChannelManager();
        }
        return voiceChannelManager;
    }

    /**
     * 更新答题频道id
     *
     * @param taskId
     * @param classroomId
     * @param channelId
     */
    public void updateChannelId(String taskId, String classroomId, String channelId, VoiceUpdateCallback callBack) {
        // All three ids go into the path, and no body is sent: classroom c1, task t1 and channel
        // ch9 give /api/v2/classrooms/c1/tasks/t1/im/voice/ch9.
        String url = String.format(Locale.getDefault(), "/api/v2/classrooms/%s/tasks/%s/im/voice/%s", classroomId, taskId,
                channelId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.PUT,
                url, null, new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean resBean) {
                        // A null body is only logged, and neither callback method runs.
                        if (resBean == null) {
                            HLog.d("xhhyj", "update channelId success, but resBean is null!");
                            return;
                        }
                        HLog.d("xhhyj", "update channelId success ： " + resBean.toString());
                        // Only code 200 counts as success, and any other code goes to onFailed
                        // with the server's message. callBack is called without a null check, so
                        // callers must pass one.
                        if (resBean.getCode() == 200) {
                            callBack.onSuccess();
                        } else {
                            callBack.onFailed(resBean.getCode(), resBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d("xhhyj", "update channelId failed ： code: " + code + " msg: " + msg);
                        callBack.onFailed(code, msg);
                    }
                });
    }

    /**
     * 获取答题频道id
     *
     * @param classroomId
     * @param taskId
     */
    public void getChannelId(String classroomId, String taskId, VoiceChannelCallback voiceChannelListener) {
        // Builds /api/v2/classrooms/{classroomId}/tasks/{taskId}/im/voice/channel. This method
        // takes the classroom id first, while updateChannelId takes the task id first.
        String url = String.format(Locale.getDefault(), "/api/v2/classrooms/%s/tasks/%s/im/voice/channel", classroomId, taskId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.GET,
                url, null, new BaseRequestCallBack<ChannelResponseBean>() {
                    @Override
                    public void successCallBack(ChannelResponseBean resBean) {
                        // As in updateChannelId, a null body ends the call with only a log line.
                        if (resBean == null) {
                            HLog.d("xhhyj", "get channelId success, but resBean is null!");
                            return;
                        }
                        HLog.d("xhhyj", "get channelId success ： " + resBean.toString());
                        // Success needs both code 200 and a data object. A 200 reply with no data
                        // reaches onGetFail with code 200 and the server's message.
                        if (resBean.getCode() == 200 && resBean.getData() != null) {
                            if (voiceChannelListener != null) {
                                voiceChannelListener.onGetSuc(resBean.getData());
                            }
                        } else {
                            if (voiceChannelListener != null) {
                                voiceChannelListener.onGetFail(resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d("xhhyj", "get channelId failed ： code: " + code + " msg: " + msg);
                        // Unlike updateChannelId, this method checks for a null listener before
                        // each callback.
                        if (voiceChannelListener != null) {
                            voiceChannelListener.onGetFail(code, msg);
                        }
                    }
                });
    }

    /**
     * Result of getChannelId: onGetSuc receives the ChannelBean taken from the reply's data.
     */
    public interface VoiceChannelCallback {

        void onGetSuc(ChannelBean channelBean);

        void onGetFail(int code, String msg);
    }

    /**
     * Result of updateChannelId: onSuccess carries no data.
     */
    public interface VoiceUpdateCallback {
        void onSuccess();

        void onFailed(int code, String msg);
    }
}

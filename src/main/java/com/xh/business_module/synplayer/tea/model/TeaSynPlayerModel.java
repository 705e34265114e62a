/*
 * Singleton that tells the server when the teacher starts or stops synced playback.
 * setStartSynStatus posts the task id to a URL built from the current user, classroom and desktop,
 * then hands the returned wordsGroupId to the start listener. setStopSynStatus later sends that
 * group id back with a PUT. Each direction has one listener slot. A server rejection and a
 * transport failure both end in that listener's failed method.
 */
package com.xh.business_module.synplayer.tea.model;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.http.HttpRequestResources;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 老师同步播放的开始(服务器为本次同步建留言组，返回 wordsGroupId)和结束
 */
public class TeaSynPlayerModel {
    private static TeaSynPlayerModel instance;
    /**
     * Single slots: addOnStartSynListener and addOnStopSynListener replace the previous listener
     * instead of adding another.
     */
    private OnStartSynListener mOnStartSynListener;
    private OnStopSynListener mOnStopSynListener;

    public static synchronized TeaSynPlayerModel getInstance() {
        if (instance == null) {
            instance = new TeaSynPlayerModel();
        }
        return instance;
    }

    public void setStartSynStatus(String taskId) {
        ClassRoomConfig config = ClassRoomConfig.getInstance();
        String url = String.format(HttpRequestResources.TEA_START_SYN_PLAYER_V1, config.getUserId(), config.getClassRoomId(),
                config.getDesktopIdByViewPagerPosition());
        Map<String, Object> body = new HashMap<>();
        body.put("taskId", taskId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, body, new BaseRequestCallBack<StartResBean>() {
            @Override
            public void successCallBack(StartResBean bean) {
                // Success needs both code 200 and a data object. Any other response, such as code
                // 500 or a missing data object, is routed into failedCallBack, so the listener
                // sees a single failure path.
                if (bean.getCode() == 200 && bean.data != null) {
                    // The listener is read when the response arrives, so a listener cleared by
                    // clearAll in the meantime gets no call.
                    if (mOnStartSynListener != null) mOnStartSynListener.onStartSuccess(bean.data.wordsGroupId);
                } else {
                    failedCallBack(bean.getCode(), bean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                if (mOnStartSynListener != null) mOnStartSynListener.onStartFailed(code, msg);
            }
        });
    }

    public void setStopSynStatus(String taskId, String wordGroupId) {
        ClassRoomConfig config = ClassRoomConfig.getInstance();
        // The task and group ids go into the URL, and the PUT has no body.
        String url = String.format(HttpRequestResources.TEA_STOP_LEAVING_MSG_V1, config.getUserId(), config.getClassRoomId(),
                config.getDesktopIdByViewPagerPosition(), taskId, wordGroupId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT, url, null, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean bean) {
                if (bean.getCode() == 200) {
                    if (mOnStopSynListener != null) mOnStopSynListener.onStopSuccess();
                } else {
                    failedCallBack(bean.getCode(), bean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                if (mOnStopSynListener != null) mOnStopSynListener.onStopFailed(code, msg);
            }
        });
    }

    public void addOnStartSynListener(OnStartSynListener listener) {
        mOnStartSynListener = listener;
    }

    public void addOnStopSynListener(OnStopSynListener listener) {
        mOnStopSynListener = listener;
    }

    /**
     * Drops both listeners so a closed screen stops getting results. It does not cancel requests
     * already sent.
     */
    public void clearAll() {
        mOnStartSynListener = null;
        mOnStopSynListener = null;
    }

    /**
     * Response shape: a data object holding the wordsGroupId that the stop call needs later.
     */
    public static class StartResBean extends BaseResBean {
        private StartData data;

        static class StartData {
            private String wordsGroupId;
        }
    }

    public interface OnStartSynListener {
        void onStartSuccess(String wordGroupId);

        void onStartFailed(int code, String msg);
    }

    public interface OnStopSynListener {
        void onStopSuccess();

        void onStopFailed(int code, String msg);
    }
}

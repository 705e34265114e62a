/*
 * Sends the class start or stop state for a task to the server, and can start the teacher's live
 * chat first. setSynState and setStartSynState store the listener, state and task id in shared
 * fields and flag syncing through OnSyncStatusHelper. They then call setSynStatus directly or go
 * through startLiveChat, whose callbacks read the stored fields back. setSynStatus and
 * setStopSynState each POST to the same synchronize endpoint and start or stop the keep-sync
 * service on a 200 code. They report to whichever listener is stored when the reply arrives.
 */
package com.xh.business_module.helper;

import com.xh.business_module.bean.SetSynStateReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.log.HLog;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.networkclient.HttpRequest;

public class SynStateHelper {

    private final String TAG = SynStateHelper.class.getSimpleName();
    private static SynStateHelper sSynStateHelper;

    /**
     * startLiveChat's callbacks send the state and task id kept here, so a second call made before
     * the live chat answers replaces what gets sent.
     */
    private int mSynState;
    private String mTaskId;
    /**
     * Each public call replaces this listener, and replies go to the one stored at the time they
     * arrive.
     */
    private SynStateListener mSynStateListener;

    public static synchronized SynStateHelper getInstance() {
        if (sSynStateHelper == null) {
            synchronized (SynStateHelper.class) {
                if (sSynStateHelper == null) {
                    sSynStateHelper = new SynStateHelper();
                }
            }
        }
        return sSynStateHelper;
    }

    public void setSynState(final int synState, final String taskId, SynStateListener listener) {
        mSynStateListener = listener;
        mSynState = synState;
        mTaskId = taskId;

        OnSyncStatusHelper.getInstance().doSyncStatus(true);

        boolean liveUrlParamseed = ClassRoomConfig.getInstance().getClassRoomBroadCastStatus();
        boolean smart = RoleJudgmentHelper.getInstance().isSmartClassApp();
        // 上课时先开启老师直播，再同步状态
        if (0 == synState && liveUrlParamseed && !smart) {
            startLiveChat();
        } else {
            setSynStatus(synState, taskId);
        }

    }

    /**
     * Both the success callback and the failed-but-continue callback go on to sync, so the state
     * is sent either way.
     */
    private void startLiveChat() {
        //只有老师这边
        LiveManager.getInstance().startTeaLiveChat(new LiveManager.LiveChatListener() {
            @Override
            public void onStartSuccess() {
                setSynStatus(mSynState, mTaskId);
            }

            @Override
            public void onStartFailedContinue() {
                setSynStatus(mSynState, mTaskId);
            }
        });
    }

    private void setSynStatus(final int synState, final String taskId) {
        SetSynStateReqBean setSynStateReqBean = new SetSynStateReqBean(synState, taskId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/classroom/synchronize", setSynStateReqBean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean o) {
                HLog.d(TAG, "同步状态成功： " + synState);
                // A transport success still needs code 200, and other codes go to
                // setSynStateFailed with the server's code and message. State 1 stops the
                // keep-sync service and state 0 starts it. Any other value changes no service but
                // still reports success.
                if (o.getCode() == 200) {

                    if (synState == 1) {
                        StartServiceHelper.getInstance().stopKeepSyncIntentService();
                    } else if (synState == 0) {
                        StartServiceHelper.getInstance().startKeepSyncIntentService();
                    }
                    if (mSynStateListener != null) {
                        mSynStateListener.setSynStateSuccess(synState);
                    }
                } else {
                    if (mSynStateListener != null) {
                        mSynStateListener.setSynStateFailed(synState, taskId, o.getCode(), o.getMsg(), getHttpMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "同步状态失败: code: " + code + " msg: " + msg);
                if (mSynStateListener != null) {
                    mSynStateListener.setSynStateFailed(synState, taskId, code, msg, getHttpMsg());
                }
            }
        });
    }

    /**
     * 上课
     *
     * @param taskId
     * @param synStateListener
     */
    public void setStartSynState(final String taskId, SynStateListener synStateListener) {
        // Follows the setSynState path with state 0, so whether the live chat starts depends only
        // on the broadcast and smart-class checks.
        mSynStateListener = synStateListener;
        mSynState = 0;
        mTaskId = taskId;

        OnSyncStatusHelper.getInstance().doSyncStatus(true);

        boolean liveUrlParamseed = ClassRoomConfig.getInstance().getClassRoomBroadCastStatus();
        boolean smart = RoleJudgmentHelper.getInstance().isSmartClassApp();

        if (liveUrlParamseed && !smart) {
            //开启老师直播
            startLiveChat();
        } else {
            setSynStatus(0, taskId);
        }

    }

    /**
     * 下课
     *
     * @param taskId
     * @param listener
     */
    public void setStopSynState(final String taskId, final SynStateListener listener) {
        // Unlike the start path, this neither flags syncing nor waits for the live chat. On code
        // 200 it also clears LiveManager and reports through setStopSynStateSuccess instead of
        // setSynStateSuccess.
        mSynState = 1;
        mTaskId = taskId;
        SetSynStateReqBean setSynStateReqBean = new SetSynStateReqBean(1, taskId);
        mSynStateListener = listener;
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/classroom/synchronize", setSynStateReqBean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean o) {
                HLog.d(TAG, "同步状态成功： " + 1);
                if (o.getCode() == 200) {
                    StartServiceHelper.getInstance().stopKeepSyncIntentService();
                    LiveManager.getInstance().clear();
                    if (mSynStateListener != null) {
                        mSynStateListener.setStopSynStateSuccess(1);
                    }
                } else {
                    if (mSynStateListener != null) {
                        mSynStateListener.setSynStateFailed(1, taskId, o.getCode(), o.getMsg(), getHttpMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "同步状态失败: code: " + code + " msg: " + msg);
                if (mSynStateListener != null) {
                    mSynStateListener.setSynStateFailed(1, taskId, code, msg, getHttpMsg());
                }
            }
        });
    }

    public interface SynStateListener {
        void setStopSynStateSuccess(int synState);

        void setSynStateSuccess(int synState);

        void setSynStateFailed(int synState, String taskId, int code, String msg, String httpMsg);
    }


}

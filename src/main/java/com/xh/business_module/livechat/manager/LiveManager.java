/*
 * Starts and stops the class voice channel for the current client, using AgoraTeaVoiceChatManager
 * for the teacher and AgoraStuVoiceChatManager for the student. The teacher path stores a
 * LiveChatListener and passes on the engine's success or continue-after-failure results to it. On
 * either path a hard start failure instead finishes the top activity. clear and leaveChannel
 * choose the manager through RoleJudgmentHelper and drop the stored start listener first, so later
 * start results are not passed on.
 */
package com.xh.business_module.livechat.manager;

import com.xh.business_module.agoralivechat.AgoraStuVoiceChatManager;
import com.xh.business_module.agoralivechat.AgoraTeaVoiceChatManager;
import com.xh.business_module.log.HLog;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.communits.RoleJudgmentHelper;

public class LiveManager {

    private final String TAG = LiveManager.class.getSimpleName();

    private static LiveManager instance;

    //打开声网页面的listener
    private LiveChatListener mLiveChatListener;
    //关闭声网页面的listener
    private LiveChatLeaveChannelListener mLiveChatLeaveChannelListener;

    /**
     * 单例实现
     *
     * @return LiveManager的实例对象
     */
    public static LiveManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (LiveManager.class) {
                if (instance == null) {
                    instance = new LiveManager();
                }
            }
        }
        return instance;
    }

    private LiveManager() {
    }

    public void doLogin(){
    }

    /**
     * 声网启动结果的接口
     */
    public interface LiveChatListener {
        //登录成功
        void onStartSuccess();
        //不能登录或者登录失败可继续进入教室的
        void onStartFailedContinue();
    }

    /**
     * 打开语音网络
     */
    public void startTeaLiveChat(LiveChatListener mLiveChatListener) {
        // Stored before the engine starts because the callbacks below read this field; a later
        // call replaces it.
        this.mLiveChatListener = mLiveChatListener;
        initTeaAgoraEngine();
    }

    private void initTeaAgoraEngine() {
        AgoraTeaVoiceChatManager.getInstance().initTeaAgoraEngine(new AgoraTeaVoiceChatManager.VoiceChatListener() {
            @Override
            public void onStartSuccess() {
                HLog.d(TAG, "老师进入声网成功!");
                if (mLiveChatListener != null)
                    mLiveChatListener.onStartSuccess();
            }

            @Override
            public void onStartFailed(int error) {
                // A start failure closes the current top activity rather than telling the
                // listener, and the error code is not used.
                BaseActivity topActivity = AppManager.getAppManager().currentActivity();
                if (topActivity != null) {
                    topActivity.finish();
                }
            }

            @Override
            public void onFailedContinue() {
                // Here the class may still be entered, so the caller is told instead of the page
                // being closed.
                if (mLiveChatListener != null)
                    mLiveChatListener.onStartFailedContinue();
            }
        });
    }

    /**
     * 获取id，实际上是roomId
     */
    public String getRoomId() {
        // The room id is whatever channel name the teacher manager currently holds.
        return AgoraTeaVoiceChatManager.getInstance().getChannelName();
    }

    /**
     * 学生被选中讲解时切换为主播，讲解结束时切回听众
     */
    public void setStuChangeRole(boolean isBroadCaster) {
        AgoraStuVoiceChatManager.getInstance().setRole(isBroadCaster);
    }

    public void startStuLiveChat(String roomId) {
        // A null or empty room id means the task has no voice, so the student engine is not
        // started and no callback fires.
        if (roomId == null || roomId.length() == 0) {
            HLog.d(TAG, "roomId 为空，则任务没有开启语音!");
            return;
        }
        initStuAgoraEngine(roomId);
    }

    private void initStuAgoraEngine(String roomId) {
        AgoraStuVoiceChatManager.getInstance().initStuAgoraEngine(roomId, new AgoraStuVoiceChatManager.VoiceChatListener() {
            @Override
            public void onStartSuccess() {
                HLog.d(TAG, "学生进入声网成功!");
            }

            @Override
            public void onStartFailed(int error) {
                BaseActivity topActivity = AppManager.getAppManager().currentActivity();
                if (topActivity != null) {
                    topActivity.finish();
                }
            }

            @Override
            public void onFailedContinue() {
                // This passes the result to the listener last stored by startTeaLiveChat, if it
                // has not been cleared.
                if (mLiveChatListener != null)
                    mLiveChatListener.onStartFailedContinue();
            }
        });
    }

    /**
     * 释放资源
     */
    public void clear() {
        mLiveChatListener = null;
        // The role decides which channel is left; passing null means nobody is told when leaving
        // completes.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            AgoraTeaVoiceChatManager.getInstance().leaveChannel(null);
        } else {
            AgoraStuVoiceChatManager.getInstance().leaveChannel(null);
        }
    }

    /**
     * 删除房间的接口
     */
    public interface LiveChatLeaveChannelListener {
        //删除房间成功
        void onLeaveSuccess();
    }

    /**
     * 删除房间
     */
    public void leaveChannel(LiveChatLeaveChannelListener mLiveChatLeaveChannelListener) {
        // The callbacks read this field rather than the argument, so a later leaveChannel call
        // changes who is told.
        this.mLiveChatLeaveChannelListener = mLiveChatLeaveChannelListener;
        mLiveChatListener = null;
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            AgoraTeaVoiceChatManager.getInstance().leaveChannel(() -> {
                if (this.mLiveChatLeaveChannelListener != null) {
                    this.mLiveChatLeaveChannelListener.onLeaveSuccess();
                }
            });
        } else {
            AgoraStuVoiceChatManager.getInstance().leaveChannel(() -> {
                if (this.mLiveChatLeaveChannelListener != null) {
                    this.mLiveChatLeaveChannelListener.onLeaveSuccess();
                }
            });
        }
    }
}

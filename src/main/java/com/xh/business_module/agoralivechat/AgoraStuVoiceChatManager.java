/*
 * Keeps one student-side voice session on an Agora RtcEngine, which a lazy singleton owns.
 * initStuAgoraEngine creates the engine and applies its settings once. It joins the given channel,
 * or first leaves the old channel and rejoins from the leave callback. Engine callbacks arrive
 * through mRtcEventHandler and are mostly posted to the main handler. There they drive retries,
 * the failure dialog and the quality, volume, start and leave listeners. The public leaveChannel()
 * resets the session state but keeps the engine, so a later init reuses it.
 */
package com.xh.business_module.agoralivechat;

import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.livechat.widget.AudioStartFailedDialog;
import com.xh.business_module.log.CustomLogHelper;
import com.xh.business_module.log.HLog;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.SingleBtnDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.util.XHLog;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * 描述：声网语音通话管理
 */
public class AgoraStuVoiceChatManager {
    private final String TAG = AgoraStuVoiceChatManager.class.getSimpleName();
    /**
     * Created lazily by getInstance; every caller shares this one instance and therefore one
     * engine and channel.
     */
    private static AgoraStuVoiceChatManager sAgoraStuVoiceChatManager;
    private RtcEngine mRtcEngine;
    private String mAppId = "YOUR_AGORA_APP_ID";
    private String mChannelName;
    private boolean mIsBroadCaster = false;
    private VoiceChatListener mVoiceChatListener;
    /**
     * Stays 0 until joinChannel() copies the student id into it; doCreateOrEnterRoomAgain joins
     * with whatever value is already here.
     */
    private int mUid = 0;
    /**
     * Counts join failures with error 17; stateReset and leaveChannel() put it back to 0.
     */
    private int mFailedCount = 0;
    private AudioStartFailedDialog mDialog;
    /**
     * Holds the latest failure code, because the dialog listener is built only once and must
     * report the current code, not the one from its first use.
     */
    private int mFailedCode;
    private OnLeaveChannelListener mOnLeaveChannelListener;
    /**
     * Last quality level passed on, so networkQuality reports only changes; 0 means nothing has
     * been reported yet.
     */
    private int mCurrentquality = 0;
    /**
     * True while a leave was started only so the channel can be joined again; the leave and error
     * callbacks read it to choose between rejoining and notifying mOnLeaveChannelListener.
     */
    private boolean mIsLeaveChannel = false;
    /**
     * Stops setParameter from running again on an engine that already has it applied.
     */
    private boolean isSetParameter = false;
    private AudioQualityListener mAudioQualityListener;
    private AudioVolumeListener mAudioVolumeListener;
    /**
     * Counts onConnectionLost events since the last rejoin success; when it passes
     * MAX_REPEAT_COUNT, the exit dialog is shown.
     */
    private int mRepeatCount = 0;
    private final static int MAX_REPEAT_COUNT = 10;

    private AgoraStuVoiceChatManager() {

    }

    /**
     * Checks for null twice, the second time under the class lock, so that threads racing on the
     * first call cannot build two managers.
     */
    public static AgoraStuVoiceChatManager getInstance() {
        if (sAgoraStuVoiceChatManager == null) {
            synchronized (AgoraStuVoiceChatManager.class) {
                if (sAgoraStuVoiceChatManager == null) {
                    sAgoraStuVoiceChatManager = new AgoraStuVoiceChatManager();
                }
            }
        }
        return sAgoraStuVoiceChatManager;
    }

    /**
     * 初始化声网
     *
     * @param channelName 频道标识
     */
    public void initStuAgoraEngine(String channelName, VoiceChatListener voiceChatListener) {
        CustomLogHelper.logWithSave2Local(TAG, "学生 开始开启 声网：channelName： " + channelName);
        mVoiceChatListener = voiceChatListener;
        mIsBroadCaster = false;
        // The engine is created before the channel check, so the leave path below always has an
        // engine to call; role settings reach the engine only from setParameter, which does not
        // run again on an engine it has already set up.
        initRtcEngine();
        // 已在其他频道时，先离开旧频道，离开回调中再进入新频道
        if (mRtcEngine != null && !TextUtils.isEmpty(mChannelName) && !mChannelName.equals(channelName)) {
            CustomLogHelper.logWithSave2Local(TAG, "进入的时候先leaveChannel之前的：" + mChannelName);
            mIsLeaveChannel = true;
            mChannelName = channelName;
            // Switching channels: mChannelName already holds the new channel and mIsLeaveChannel
            // is true, so onLeaveChannel will call joinChannel() for the new one.
            mRtcEngine.leaveChannel();
        } else {
            // The same non-empty channel is treated as already joined and ignored, which keeps a
            // second init from joining twice.
            if (!TextUtils.isEmpty(mChannelName) && mChannelName.equals(channelName)) {
                CustomLogHelper.logWithSave2Local(TAG, "重复开启，直接返回");
                return;
            }
            mChannelName = channelName;
            mIsLeaveChannel = false;
            joinChannel();
        }
    }

    /**
     * Joins mChannelName with the current student id; if the engine cannot be created, it returns
     * without joining, since initRtcEngine has already shown the failure dialog.
     */
    private void joinChannel() {
        boolean isSuccess = initRtcEngine();
        //判断频道id是否为空
        if (mChannelName == null || mChannelName.isEmpty()) {
            CustomLogHelper.logWithSave2Local(TAG, "channelName频道为空！code: -100");
            return;
        }
        mUid = StudentClassRoomConfig.getInstance().getStudentId();
        if (isSuccess) {
            joinChannel(mChannelName);
        }
    }

    /**
     * Returns true when an engine exists or was just created; on a create exception it shows the
     * failure dialog with code -112 and returns false, and the next call tries to create the
     * engine again.
     */
    private boolean initRtcEngine() {
        if (mRtcEngine == null) {
            HLog.d(TAG, "初始化 mRtcEngine");
            try {
                mRtcEngine = RtcEngine.create(Utils.getContext(), mAppId, mRtcEventHandler);
                mRtcEngine.setLogFile(FilePathUtil.getZalneRexFileBasePath() + "/stu_agora-rtc.log");
            } catch (Exception e) {
                e.printStackTrace();
                HLog.d(TAG, "初始化声网mRtcEngine出错：" + Log.getStackTraceString(e));
                showFailedDialog(-112);
                return false;
            }
            // The flag is set before setParameter runs, so a throw inside setParameter still
            // counts as applied.
            isSetParameter = true;
            setParameter();
        } else {
            if (!isSetParameter)
                setParameter();
            XHLog.d(TAG, "mRtcEngine 已经初始化");
        }
        return true;
    }

    /**
     * Applies the engine-wide settings. The playback volume is raised to 200, volume reports come
     * every 70 ms with smoothing 3, and in-ear monitoring is turned off. The role follows
     * mIsBroadCaster as it stands at this moment.
     */
    private void setParameter() {
        //设置频道模式
        mRtcEngine.setChannelProfile(1);
        mRtcEngine.adjustPlaybackSignalVolume(200);
        mRtcEngine.enableAudioVolumeIndication(70, 3);
        // 禁用耳返功能
        mRtcEngine.enableInEarMonitoring(false);
        mRtcEngine.setInEarMonitoringVolume(0);
        mRtcEngine.setParameters("{\"rtc.min_playout_delay\":50}");
        //设置角色：1为主播，2为观众
        mRtcEngine.setClientRole(mIsBroadCaster ? 1 : 2);
        mRtcEngine.setAudioProfile(1, 0);
    }

    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onNetworkTypeChanged(final int type) {
            super.onNetworkTypeChanged(type);
            HLog.d(TAG, "回调用户网络类型变化type: " + type);
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            XhBaseApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    HLog.d(TAG, "onError 回调失败err: " + err);
                    // 17为进入channel失败；18为退出channel失败
                    if (err == 17) {
                        HLog.d(TAG, " 学生进入频道channelName: " + mChannelName + " 失败!  mUid: " + mUid + " err: " + err);
                        if (mFailedCount > 3) {
                            showFailedDialog(err);
                            return;
                        }
                        if (mRtcEngine != null) {
                            mIsLeaveChannel = true;
                            mRtcEngine.leaveChannel();
                        }
                        mFailedCount++;
                    } else if (err == 18 && mIsLeaveChannel) {
                        mIsLeaveChannel = false;
                        joinChannel();
                    } else if (err == 18 && mOnLeaveChannelListener != null) {
                        mOnLeaveChannelListener.onLeave();
                    }
                }
            });
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            HLog.d(TAG, "网络连接状态回调state: " + state + " reason: " + reason);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            XhBaseApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    HLog.d(TAG, "监听到本地用户用户离开频道 muid: " + mUid + " mIsLeaveChannel:" + mIsLeaveChannel);
                    if (mIsLeaveChannel) {
                        HLog.d(TAG, "主动离开成功,重新进入房间 ");
                        joinChannel();
                        // The flag is cleared only after joinChannel() has returned, so a leave
                        // that joinChannel() causes itself would still be read as a rejoin.
                        mIsLeaveChannel = false;
                    } else {
                        if (mOnLeaveChannelListener != null) {
                            mOnLeaveChannelListener.onLeave();
                        }
                        if (mAudioQualityListener != null) {
                            mCurrentquality = 2;
                            mAudioQualityListener.audioQuality(2);
                        }
                    }
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            XhBaseApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    HLog.d(TAG, "主播用户加入当前频道回调, uid:  " + uid);
                    ToastUtils.showShort("老师语音已开启成功！");
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            XhBaseApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    HLog.d(TAG, "用户离线uid：" + uid + " 离线原因(0为主播): " + reason);
                    // Only reason 1 produces the reconnecting toast; other offline reasons are
                    // just logged.
                    if (reason == 1) {
                        ToastUtils.showShort("老师语音断开，正在重连！请稍后");
                    }
                }
            });
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            XhBaseApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onAudioVolume(speakers);
                }
            });
        }

        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            XhBaseApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    stateReset();
                    HLog.d(TAG, "学生本地加入频道成功. channel: " + channel + "  uid: " + uid);
                    if (mVoiceChatListener != null) {
                        mVoiceChatListener.onStartSuccess();
                    }
                }
            });
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            XhBaseApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (uid == 0) {
                        networkQuality(rxQuality);
                        if (rxQuality == 4 || rxQuality == 5)
                            ToastUtils.showShort("当前语音通话质量较差!");
                    }

                }
            });
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            HLog.d(TAG, "onConnectionLost回调 网络断开 mRepeatCount : " + mRepeatCount);
            ToastUtils.showShort("语音连接断开，正在重新连接");
            mRepeatCount++;
            if (mRepeatCount > MAX_REPEAT_COUNT) {
                HLog.d(TAG, "断开十次，直接退出");
                showExitDialog();
            }

        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            HLog.d(TAG, "onRejoinChannelSuccess 重新加入成功！channel: " + channel);
            ToastUtils.showShort("重新加入语音频道成功!");
            // A successful rejoin restarts the loss count, so only losses with no rejoin between
            // them add up toward the limit.
            mRepeatCount = 0;
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            super.onRtcStats(stats);
            Log.d(TAG, "onRtcStats: cpuTotalUsage = " + stats.cpuTotalUsage);
            Log.d(TAG, "onRtcStats: cpuAppUsage = " + stats.cpuAppUsage);
        }
    };

    /**
     * 设置角色
     *
     * @param isVoice
     */
    public void setRole(boolean isVoice) {
        // The flag is stored even if the engine cannot be created, so setParameter applies it when
        // a later call does create the engine.
        mIsBroadCaster = isVoice;
        if (initRtcEngine())
            mRtcEngine.setClientRole(mIsBroadCaster ? 1 : 2);
    }

    /**
     * 离开频道
     *
     * @param onLeaveChannelListener
     */
    public void leaveChannel(OnLeaveChannelListener onLeaveChannelListener) {
        // This listener is kept after leaveChannel() clears the other listeners, so it can still
        // receive the onLeaveChannel or error 18 callback.
        mOnLeaveChannelListener = onLeaveChannelListener;
        leaveChannel();
    }

    /**
     * 离开频道
     */
    public void leaveChannel() {
        HLog.d(TAG, "开始声网资源释放! mChannelName: " + mChannelName + " mUid: " + mUid);
        if (mRtcEngine != null) {
            int index = mRtcEngine.leaveChannel();
            HLog.d(TAG, "离开! channel 状态state： " + index);
        } else {
            HLog.d(TAG, "离开! mRtcEngine 为空 ");
        }
        mVoiceChatListener = null;
        mChannelName = null;
        mCurrentquality = 0;
        mAudioVolumeListener = null;
        mAudioQualityListener = null;
        mFailedCount = 0;
        mIsLeaveChannel = false;
        mRepeatCount = 0;
    }

    /**
     * Called on join success, so a later failure starts counting from zero and no stale rejoin
     * flag is left.
     */
    private void stateReset() {
        mFailedCount = 0;
        mIsLeaveChannel = false;
    }

    /**
     * 清除频道id
     */
    public void clearChannel() {
        mChannelName = null;
    }

    /**
     * With no current activity, it reports onStartFailed and leaves at once. Otherwise it reuses
     * one dialog and updates only its title and mFailedCode.
     */
    private void showFailedDialog(final int code) {
        HLog.d(TAG, "showFailedDialog code: " + code);
        final BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        if (baseActivity == null) {
            if (mVoiceChatListener != null) {
                mVoiceChatListener.onStartFailed(code);
            }
            HLog.d(TAG, "baseActivity = null");
            leaveChannel();
            return;
        }
        mFailedCode = code;
        if (mDialog == null) {
            mDialog = new AudioStartFailedDialog();
            mDialog.setSelectedStr(new String[]{"继续进入", "重试"}).setDialogListener(new AudioStartFailedDialog.AudioDialogListener() {
                @Override
                public void onClickCancel() {
                    if (mVoiceChatListener != null) {
                        mVoiceChatListener.onStartFailed(mFailedCode);
                    }
                    HLog.d(TAG, "onClickCancel 用户取消同步 ");
                    leaveChannel();
                }

                @Override
                public void onClickIndex(int index) {
                    // Index 0, "continue", gives up on voice but lets the caller go on; index 1
                    // retries the join in the same channel.
                    if (index == 0) {
                        if (mVoiceChatListener != null) {
                            mVoiceChatListener.onFailedContinue();
                        }
                        HLog.d(TAG, "onClickIndex: 继续进入 " + index);
                        leaveChannel();
                    } else if (index == 1) {
                        HLog.d(TAG, "onClickIndex: 重试");
                        doCreateOrEnterRoomAgain();
                    }
                }
            });
        }
        mDialog.setTitle("通道建立失败code:" + code);

        //页面是否可以显示
        boolean isShowing = !(RoleJudgmentHelper.getInstance().isStudentClient()
                && !("SyncPptDisplayActivity".equals(baseActivity.getClass().getSimpleName())
                || "SynStuActivity".equals(baseActivity.getClass().getSimpleName())
                || "StuSignActivity".equals(baseActivity.getClass().getSimpleName())));

        // isAdded stops the same fragment from being shown twice while it is already attached.
        if (mDialog != null && !mDialog.isAdded() && isShowing) {
            HLog.d(TAG, "显示: AudioStartFailedDialog");
            mDialog.show(baseActivity.getSupportFragmentManager(), "AudioStartFailedDialog");
        }
    }

    private void doCreateOrEnterRoomAgain() {
        // Retries with the stored channel and uid; unlike joinChannel(), it does not check for an
        // empty channel or read the student id again.
        if (initRtcEngine())
            joinChannel(mChannelName);
    }

    private void joinChannel(String channelName) {
        HLog.d(TAG, "学生开始进入频道channelName: " + channelName + " muid: " + mUid);
        initRtcEngine();
        // Joins with a null token and uid mUid; with uid 0, Agora assigns the uid itself.
        int state = mRtcEngine.joinChannel(null, channelName, "zalnerex", mUid);
        HLog.d(TAG, "加入频道  state: " + state);
    }

    /**
     * 控制退出当前房间的dialog
     */
    private void showExitDialog() {
        SingleBtnDialogHelper.getInstance().setSecButtonText("确定").setMsgContent("语音连接失败，请退出重新进入!").setCallBackListener(() -> {
            HLog.d(TAG, "断开十次，用户点击离开");
            // The disconnect is broadcast as a message rather than handled here; whatever receives
            // it is left to handle it.
            ContextMessage.sendMsg("agora_dis_connect_action", "");
        }).show(false);
    }

    /**
     * 网络质量
     */
    private void networkQuality(int rxQuality) {
        if (rxQuality == 1) {
            if (mAudioQualityListener != null && mCurrentquality != rxQuality) {
                mAudioQualityListener.audioQuality(1);
            }
            mCurrentquality = rxQuality;
        } else if (rxQuality == 5) {
            if (mAudioQualityListener != null && mCurrentquality != rxQuality) {
                mAudioQualityListener.audioQuality(2);
            }
            mCurrentquality = rxQuality;
        }

    }

    /**
     * 音量回调
     *
     * @param infos
     */
    private void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] infos) {
        // A null or empty speaker array reports volume 0, so the listener hears that nobody is
        // speaking.
        if (infos == null || infos.length == 0) {
            if (mAudioVolumeListener != null)
                mAudioVolumeListener.volumeValue(0);
            return;
        }
        // The listener is called once for each speaker entry, in array order.
        for (IRtcEngineEventHandler.AudioVolumeInfo info : infos) {
            int vol = info.volume;
            if (mAudioVolumeListener != null)
                mAudioVolumeListener.volumeValue(vol);
        }
    }

    /**
     * 网络质量
     *
     * @param audioQualityListener
     */
    public void addAudioQualityListener(AudioQualityListener audioQualityListener) {
        // Holds only one listener, and a new one replaces the old; leaveChannel() sets it back to
        // null.
        mAudioQualityListener = audioQualityListener;
    }

    /**
     * 音量监听
     *
     * @param audioVolumeListener
     */
    public void addAudioVolumeListener(AudioVolumeListener audioVolumeListener) {
        mAudioVolumeListener = audioVolumeListener;
    }

    /**
     * 语音通话监听器类
     */
    public interface VoiceChatListener {
        void onStartSuccess();

        void onStartFailed(int code);

        void onFailedContinue();
    }

    /**
     * 离开频道监听
     */
    public interface OnLeaveChannelListener {
        void onLeave();
    }

    /**
     * 声网网络质量监听
     */
    public interface AudioQualityListener {
        void audioQuality(int quality);
    }

    /**
     * 声网音量监听
     */
    public interface AudioVolumeListener {
        void volumeValue(int volume);
    }

}

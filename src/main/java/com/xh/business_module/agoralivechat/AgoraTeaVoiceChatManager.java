/*
 * Runs the teacher's voice channel on the Agora RtcEngine through a lazily created singleton. A
 * start creates or reuses a channel name, builds and configures one engine, and joins with the
 * classroom user id. Engine callbacks arrive through one IRtcEngineEventHandler, and most of them
 * post to the main handler, where they update the shared flags mIsJoining, mIsLeaveing and
 * mIsLeaveChannel and the failure counters. A rejected join is answered by leaving and, once
 * onLeaveChannel confirms, joining the same channel again, until repeated rejections hand the
 * choice to a dialog. Leaving through the public method ends the session by clearing the channel
 * name and listeners.
 */
package com.xh.business_module.agoralivechat;

import android.os.Build;
import android.util.Log;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.livechat.util.LiveChatUtils;
import com.xh.business_module.livechat.widget.AudioStartFailedDialog;
import com.xh.business_module.log.HLog;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.SingleBtnDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.util.XHLog;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

public class AgoraTeaVoiceChatManager {

    private final String TAG = AgoraTeaVoiceChatManager.class.getSimpleName();
    private RtcEngine mRtcEngine;
    /**
     * Role applied by setParameter and setRole: true maps to client role 1 and false to 2. Each
     * start sets it back to true.
     */
    private boolean mIsBroadCaster = true;
    /**
     * Read from the classroom config right before each join through joinChannel(), so it stays 0
     * until the first join.
     */
    private int mUid = 0;
    /**
     * Kept across rejoins and dialog retries and cleared only by the private leaveChannel, so the
     * next start generates a new name.
     */
    private String mChannelName;
    /**
     * True while a leave was issued by the rejected-join handler only so the channel can be joined
     * again. onLeaveChannel and the leave-rejected branch of onError read it to choose between
     * rejoining and reporting a leave.
     */
    private boolean mIsLeaveChannel = false;
    /**
     * Counts rejected joins since the last start or successful join. When it already exceeds 3 at
     * the next rejection, the dialog is shown instead of another automatic rejoin.
     */
    private int mFailedCount = 0;
    private OnLeaveChannelListener mOnLeaveChannelListener;
    private String mAppId = "YOUR_AGORA_APP_ID";
    private AudioStartFailedDialog mDialog;
    /**
     * Latest failure code, read by the reused dialog's listener at click time, so a cancel reports
     * the most recent failure rather than the one the dialog was built for.
     */
    private int mFailedCode;
    /**
     * Set once the engine is created and configured, so initRtcEngine does not apply the
     * parameters again on every call.
     */
    private boolean isSetParameter = false;
    private VoiceChatListener mVoiceChatListener;
    /**
     * Makes overlapping join calls no-ops until the SDK answers the pending one.
     */
    private boolean mIsJoining = false;
    /**
     * Prevents a second SDK leave until onLeaveChannel or onError clears it; a new join also
     * clears it.
     */
    private boolean mIsLeaveing = false;
    private AudioVolumeListener mAudioVolumeListener;

    private static AgoraTeaVoiceChatManager sAgoraVoiceChatManager;


    private static final int MAX_REPEAT_COUNT = 10; // maximum number of connection losses before asking to exit
    private int mRepeatCount = 0; // consecutive connection losses


    private AgoraTeaVoiceChatManager() {
    }


    /**
     * Double-checked lazy creation; every caller shares the one instance and all of its state.
     */
    public static AgoraTeaVoiceChatManager getInstance() {
        if (sAgoraVoiceChatManager == null) {
            synchronized (AgoraTeaVoiceChatManager.class) {
                if (sAgoraVoiceChatManager == null) {
                    sAgoraVoiceChatManager = new AgoraTeaVoiceChatManager();
                }
            }
        }
        return sAgoraVoiceChatManager;
    }


    /**
     * Entry point for a teacher's start. The listener receives onStartSuccess, onStartFailed or
     * onFailedContinue for this attempt and is dropped when the channel is left.
     */
    public void initTeaAgoraEngine(VoiceChatListener voiceChatListener) {
        this.mVoiceChatListener = voiceChatListener;
        // A start counts its rejected joins afresh, whatever the teacher chose after the last one
        stateReset();
        mIsBroadCaster = true;
        // The teacher creates the channel name once and keeps it until leaving
        if (mChannelName == null || mChannelName.isEmpty()) {
            mChannelName = LiveChatUtils.getUuid();
        }
        HLog.d(TAG, "\u8001\u5e08\u5f00\u59cb\u5f00\u542f\u58f0\u7f51  mChannelName\uff1a " + mChannelName);
        joinChannel();
    }


    /**
     * Reads the user id, makes sure the engine exists, then joins the stored channel. The event
     * handler also uses it as the rejoin path, which is why it takes no arguments.
     */
    private void joinChannel() {
        mUid = ClassRoomConfig.getInstance().getUserId();
        if (initRtcEngine()) {
            joinChannel(mChannelName);
        }
    }

    /**
     * Returns false only when engine creation throws, after showing the failure dialog with code
     * -112. An existing engine is reused and the method returns true.
     */
    private boolean initRtcEngine() {
        if (mRtcEngine == null) {
            HLog.d(TAG, "\u521d\u59cb\u5316 mRtcEngine");
            // Create the RtcEngine; mRtcEventHandler receives its callbacks
            try {
                mRtcEngine = RtcEngine.create(Utils.getContext(), mAppId, mRtcEventHandler);
                mRtcEngine.setLogFile(FilePathUtil.getZalneRexFileBasePath() + "/tea_agora-rtc.log");
            } catch (Exception e) {
                e.printStackTrace();
                HLog.d(TAG, "\u521d\u59cb\u5316\u58f0\u7f51\u51fa\u9519\uff1a" + Log.getStackTraceString(e));
                showFailedDialog(-112);
                return false;
            }
            isSetParameter = true;
            setParameter();
            return true;
        } else {
            if (!isSetParameter) {
                setParameter();
            }
        }
        XHLog.d(TAG, "mRtcEngine \u5df2\u7ecf\u521d\u59cb\u5316");
        return true;
    }

    /**
     * Applies the audio configuration to the current engine, so it may only run after mRtcEngine
     * has been created.
     */
    private void setParameter() {
        // Live broadcasting channel profile
        mRtcEngine.setChannelProfile(1);
        // Android P and later record at 400, four times the unchanged level of 100 used on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            XHLog.d(TAG, "\u8bbe\u7f6e\u58f0\u97f3400");
            mRtcEngine.adjustRecordingSignalVolume(400);
        } else {
            mRtcEngine.adjustRecordingSignalVolume(100);
        }
        // Volume reports arrive every 70 ms with smoothing 3, reaching onAudioVolumeIndication and
        // from there the volume listener.
        mRtcEngine.enableAudioVolumeIndication(70, 3);
        mRtcEngine.enableInEarMonitoring(false);
        mRtcEngine.setInEarMonitoringVolume(0);
        // Minimum playout delay of 50 ms
        mRtcEngine.setParameters("{\"rtc.min_playout_delay\":50}");
        // Broadcaster (1) or audience (2)
        mRtcEngine.setClientRole(mIsBroadCaster ? 1 : 2);
        mRtcEngine.setAudioProfile(1, 0);
        HLog.d(TAG, "\u521d\u59cb\u5316\u6210\u529f!");
    }

    /**
     * Without a foreground activity there is nowhere to show the dialog, so the failure is
     * reported and the channel left at once. Otherwise the dialog is built once, reused, and shown
     * only when it is not already added.
     */
    private void showFailedDialog(final int code) {
        BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        if (baseActivity == null) {
            if (mVoiceChatListener != null) {
                mVoiceChatListener.onStartFailed(code);
            }
            HLog.d(TAG,"baseActivity = null");
            leaveChannel();
            return;
        }
        mFailedCode = code;
        if (mDialog == null) {
            mDialog = new AudioStartFailedDialog();
            // Choice 0 continues without voice: the listener is told and the channel left. Choice
            // 1 retries on the same channel name. A retry keeps mFailedCount, so another rejection
            // shows this dialog again straight away.
            mDialog.setSelectedStr(new String[]{"\u7ee7\u7eed\u8fdb\u5165", "\u91cd\u8bd5"})
                    .setDialogListener(new AudioStartFailedDialog.AudioDialogListener() {
                        @Override
                        public void onClickCancel() {
                            if (mVoiceChatListener != null) {
                                mVoiceChatListener.onStartFailed(mFailedCode);
                            }
                            HLog.d(TAG,"onClickCancel \u7528\u6237\u53d6\u6d88\u540c\u6b65 ");
                            leaveChannel();
                        }

                        @Override
                        public void onClickIndex(int index) {
                            if (index == 0) {
                                if (mVoiceChatListener != null) {
                                    mVoiceChatListener.onFailedContinue();
                                }
                                HLog.d(TAG, "onClickIndex: \u7ee7\u7eed\u8fdb\u5165 " + index);
                                leaveChannel();
                            } else if (index == 1) {
                                HLog.d(TAG, "onClickIndex: \u70b9\u51fb\u91cd\u8bd5");
                                doCreateOrEnterRoomAgain();
                            }
                        }
                    });
        }
        mDialog.setTitle("\u901a\u9053\u5efa\u7acb\u5931\u8d25code:" + code);
        if (mDialog != null && !mDialog.isAdded()) {
            XHLog.d(TAG, "\u663e\u793a\u5f39\u7a97");
            mDialog.show(baseActivity.getSupportFragmentManager(), "AudioStartFailedDialog");
        }
    }

    /**
     * Tries again to enter the channel.
     */
    private void doCreateOrEnterRoomAgain() {
        // Retry path from the dialog. Unlike joinChannel(), it does not read the user id again and
        // keeps the one from the previous join.
        if (initRtcEngine()) {
            joinChannel(mChannelName);
        }
    }


    /**
     * Issues the SDK join. The result arrives later through onJoinChannelSuccess or onError, which
     * run on the main thread.
     */
    private void joinChannel(String channelName) {
        HLog.d(TAG, " \u8001\u5e08\u5f00\u59cb\u8fdb\u5165\u9891\u9053channelName: " + channelName + " muid: " + mUid);
        initRtcEngine();
        // mIsJoining is cleared in onJoinChannelSuccess, onError and leaveChannel, or when the join
        // call itself fails. Until then, further joins are ignored.
        if (mIsJoining) {
            HLog.d(TAG, "\u6b63\u5728\u52a0\u5165\uff0c\u8fd4\u56de\u6389");
            return;
        }
        mIsLeaveing = false;
        mIsJoining = true;
        // Join without a token, using the channel name, optional info and the user id
        int state = mRtcEngine.joinChannel(null, channelName, "zalnerex", mUid);
        HLog.d(TAG, "state: " + state);
        // A negative return means the call failed at once and no callback will clear the guard, so
        // it is cleared here to let a later join through.
        if (state < 0) {
            mIsJoining = false;
        }
    }


    public String getChannelName() {
        return mChannelName;
    }

    /**
     * Stores the role first so that an engine created later is configured with it by setParameter.
     */
    public void setRole(boolean isBroadCaster) {
        this.mIsBroadCaster = isBroadCaster;
        if (initRtcEngine()) {
            // Broadcaster (1) or audience (2)
            mRtcEngine.setClientRole(mIsBroadCaster ? 1 : 2);
        }
    }


    /**
     * Public way to end the session. The listener stays set after leaveChannel returns, so
     * onLeaveChannel, or a rejected leave in onError, can call it.
     */
    public void leaveChannel(OnLeaveChannelListener onLeaveChannelListener) {
        mOnLeaveChannelListener = onLeaveChannelListener;
        leaveChannel();
    }


    /**
     * Leaves the channel and clears the stored channel state.
     */
    private void leaveChannel() {
        // The SDK leave is sent at most once until onLeaveChannel or onError clears mIsLeaveing.
        // The state below is cleared whether or not the engine exists.
        HLog.d(TAG, "\u58f0\u7f51\u8d44\u6e90\u91ca\u653e! mChannelName: " + mChannelName + " mUid: " + mUid);
        if (mRtcEngine != null) {
            if (!mIsLeaveing) {
                mIsLeaveing = true;
                int state = mRtcEngine.leaveChannel();
                HLog.d(TAG, "\u79bb\u5f00! channel \u72b6\u6001state\uff1a " + state);
            }
        } else {
            HLog.d(TAG, "\u79bb\u5f00! mRtcEngine \u4e3a\u7a7a ");
        }
        // With the listeners cleared, late join or volume callbacks reach no one. With
        // mIsLeaveChannel false, the coming onLeaveChannel reports a leave instead of rejoining.
        mVoiceChatListener = null;
        mChannelName = null;
        mAudioVolumeListener = null;
        mIsLeaveChannel = false;
        mIsJoining = false;
        mRepeatCount = 0;
    }


    /**
     * Resets the failure state.
     */
    private void stateReset() {
        mFailedCount = 0;
        mIsLeaveChannel = false;
    }



    /**
     * Callbacks arrive on an SDK thread. Most handlers post their work to the main handler before
     * touching the shared flags.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {



        /**
         * Callback to notify that an error occurs.
         * 17: joining was rejected, the channel is left and joined again;
         * 18: leaving was rejected.
         */
        @Override
        public void onError(int err) {
            super.onError(err);
            HLog.d(TAG, "onError \u56de\u8c03\u5931\u8d25err: " + err);
            XhBaseApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Trace: rejections with mFailedCount at 0, 1, 2 and 3 each leave and raise
                    // the count, giving four automatic rejoins. At the fifth rejection the count
                    // is 4, so the dialog appears.
                    if (err == ErrorCode.ERR_JOIN_CHANNEL_REJECTED) {
                        mIsJoining = false;
                        // After more than three failures let the user decide
                        if (mFailedCount > 3) {
                            showFailedDialog(err);
                            return;
                        }
                        if (mRtcEngine != null) {
                            // Marks this leave as a rejoin step. It calls the engine directly
                            // rather than leaveChannel(), so the channel name and listeners are
                            // kept.
                            mIsLeaveChannel = true;
                            mIsLeaveing = true;
                            mRtcEngine.leaveChannel();
                        }
                        HLog.d(TAG, "\u91cd\u65b0\u52a0\u5165\u9891\u9053");
                        mFailedCount++;
                    } else if (err == ErrorCode.ERR_LEAVE_CHANNEL_REJECTED && mIsLeaveChannel) {
                        mIsLeaveChannel = false;
                        mIsLeaveing = false;
                        joinChannel();
                    } else if (err == ErrorCode.ERR_LEAVE_CHANNEL_REJECTED) {
                        mIsJoining = false;
                        mIsLeaveing = false;
                        if (mOnLeaveChannelListener != null) {
                            mOnLeaveChannelListener.onLeave();
                        }
                    } else {
                        // Any other error clears both guards, so later join or leave calls are not
                        // blocked.
                        mIsJoining = false;
                        mIsLeaveing = false;
                    }
                }
            });
        }


        /**
         * Occurs when a network connection state changes.
         */
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            HLog.d(TAG, "\u7f51\u7edc\u8fde\u63a5\u72b6\u6001\u56de\u8c03state: " + state + " reason: " + reason);
        }

        /**
         * Occurs when a user leaves a channel.
         */
        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            // The callback arrives on an SDK thread; continue on the main thread
            XhBaseApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mIsLeaveing = false;
                    HLog.d(TAG, "\u76d1\u542c\u5230\u5f53\u524d\u7528\u6237\u7528\u6237\u79bb\u5f00\u9891\u9053 muid: " + mUid + "  mIsLeaveChannel:  " + mIsLeaveChannel);
                    // Tells the rejoin step of a rejected join apart from a leave requested
                    // through leaveChannel.
                    if (mIsLeaveChannel) {
                        HLog.d(TAG, "\u4e3b\u52a8\u79bb\u5f00\u6210\u529f,\u91cd\u65b0\u8fdb\u5165\u9891\u9053 ");
                        // The failure count stays: a successful join or the next start clears it.
                        mIsLeaveChannel = false;
                        // Join the current channel again
                        joinChannel();
                    } else {
                        if (mOnLeaveChannelListener != null) {
                            mOnLeaveChannelListener.onLeave();
                        }
                    }

                }
            });

        }


        /**
         * Occurs when another user joins the channel.
         */
        @Override
        public void onUserJoined(final int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            XhBaseApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    HLog.d(TAG, "\u7528\u6237\u52a0\u5165\u5f53\u524d\u9891\u9053\u56de\u8c03, uid:  " + uid);
                }
            });

        }


        /**
         * Occurs when a user goes offline.
         */
        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            XhBaseApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    HLog.d(TAG, "\u7528\u6237\u79bb\u7ebfuid\uff1a" + uid + " \u79bb\u7ebf\u539f\u56e0(0 \u4e3b\u64ad): " + reason);
                    // Reason 1, a user dropping without leaving, shows a reconnect toast. Other
                    // reasons are only logged.
                    if (reason == 1) {
                        ToastUtils.showShort("\u8bed\u97f3\u65ad\u5f00\uff0c\u6b63\u5728\u91cd\u8fde\uff01\u8bf7\u7a0d\u540e");
                    }
                }
            });


        }


        /**
         * Reports the volume of the speakers.
         */
        @Override
        public void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, int speakerNum) {
            super.onAudioVolumeIndication(speakers, speakerNum);
            XhBaseApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onAudioVolume(speakers);
                }
            });


        }

        @Override
        public void onNetworkQuality(final int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            XhBaseApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }


        /**
         * The local user joined the channel.
         */
        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            XhBaseApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Clears the join guard and the rejection count. If a leave came first, the
                    // listener is already null and success is only logged.
                    mIsJoining = false;
                    HLog.d(TAG, "\u8001\u5e08\u52a0\u5165\u9891\u9053\u6210\u529f. channel: " + channel + "  uid: " + uid + " mVoiceChatListener\uff1a" + (mVoiceChatListener != null));
                    // Joined successfully, clear the failure count
                    stateReset();
                    if (mVoiceChatListener != null) {
                        mVoiceChatListener.onStartSuccess();
                    }
                }
            });
        }

        /**
         * After too many connection losses the user is asked to exit.
         */
        @Override
        public void onConnectionLost() {
            // Counts losses with no rejoin in between. The eleventh consecutive loss pushes the
            // count past MAX_REPEAT_COUNT and shows the exit dialog, and each further loss calls
            // showExitDialog again.
            super.onConnectionLost();
            HLog.d(TAG, "onConnectionLost\u56de\u8c03 \u7f51\u7edc\u65ad\u5f00 mRepeatCount: " + mRepeatCount);
            ToastUtils.showShort("\u8bed\u97f3\u8fde\u63a5\u65ad\u5f00\uff0c\u6b63\u5728\u91cd\u65b0\u8fde\u63a5");
            mRepeatCount ++;
            if (mRepeatCount > MAX_REPEAT_COUNT) {
                HLog.d(TAG, "\u65ad\u5f00\u5341\u6b21\uff0c\u76f4\u63a5\u9000\u51fa");
                showExitDialog();
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            HLog.d(TAG, "onRejoinChannelSuccess \u91cd\u65b0\u52a0\u5165\u6210\u529f\uff01channel: " + channel);
            ToastUtils.showShort("\u91cd\u65b0\u52a0\u5165\u8bed\u97f3\u9891\u9053\u6210\u529f!");
            // A rejoin by the SDK ends the streak, so counting restarts from zero. leaveChannel
            // also resets it.
            mRepeatCount = 0;
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            // Only logs CPU usage from the periodic statistics.
            super.onRtcStats(stats);
            Log.d(TAG, "onRtcStats: cpuTotalUsage = " + stats.cpuTotalUsage);
            Log.d(TAG, "onRtcStats: cpuAppUsage = " + stats.cpuAppUsage);
        }





    };




    /**
     * Passes the volume of each speaker to the listener.
     *
     * @param infos
     */
    private void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] infos) {
        // Each speaker in a report produces one listener call with its volume, so the listener can
        // be called several times per report. A null or empty report produces no calls.
        if (infos != null && infos.length > 0) {
            for (IRtcEngineEventHandler.AudioVolumeInfo info : infos) {
                if (mAudioVolumeListener != null) {
                    mAudioVolumeListener.volumeValue(info.volume);
                }
            }
        }
    }

    /**
     * Replaces any previous listener. leaveChannel clears it, so it has to be added again for each
     * session.
     */
    public void addAudioVolumeListener(AudioVolumeListener audioVolumeListener) {
        mAudioVolumeListener = audioVolumeListener;
    }

    /**
     * Asks the user to exit after repeated connection losses.
     */
    private void showExitDialog() {
        // The button only sends the disconnect action through ContextMessage. This method does not
        // leave the channel itself.
        SingleBtnDialogHelper.getInstance()
                .setSecButtonText("\u786e\u5b9a")
                .setMsgContent("\u8bed\u97f3\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u8fdb\u5165!")
                .setCallBackListener(() -> {
                    HLog.d(TAG, "\u65ad\u5f00\u5341\u6b21\uff0c\u7528\u6237\u70b9\u51fb\u79bb\u5f00");
                    ContextMessage.sendMsg("agora_dis_connect_action", "");
                }).show(false);
    }


    /**
     * Receives the outcome of the current start and is held until leaveChannel clears it.
     */
    public interface VoiceChatListener {
        // joined successfully
        void onStartSuccess();

        /**
         * Start failed with the given code.
         */
        void onStartFailed(int code);

        /**
         * Continue after a failure.
         */
        void onFailedContinue();


    }

    /**
     * Called when a leave completes, or when the SDK rejects a leave that was not a rejoin step.
     */
    public interface OnLeaveChannelListener {
        void onLeave();
    }


    public interface AgoraDisConnectListener {
        void onDisConnect();
    }

    /**
     * Receives one volume value per speaker from each volume report.
     */
    public interface AudioVolumeListener {
        void volumeValue(int value);
    }
}

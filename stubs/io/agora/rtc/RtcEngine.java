// Stand-in for the Agora RTC voice SDK io.agora.rtc (not served; a voice service that can't be had here):
// only the members this app calls.
package io.agora.rtc;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A local engine with no network and no audio: every call succeeds, joining and leaving a channel are
 * answered on the engine thread as the real service would (connecting, joined, left). A join is rejected
 * with ERR_JOIN_CHANNEL_REJECTED while this engine is in a channel, or while another engine of this process
 * (the same user on another device) is in one with the same user id; leaving after a rejected join is
 * answered too.
 */
public class RtcEngine {
    private static final String TAG = "RtcEngine";
    private static final int CONNECTION_STATE_DISCONNECTED = 1;
    private static final int CONNECTION_STATE_CONNECTING = 2;
    private static final int CONNECTION_STATE_CONNECTED = 3;

    private final IRtcEngineEventHandler mHandler;
    private final ExecutorService mThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "rtc-engine");
        thread.setDaemon(true);
        return thread;
    });
    /** User id → the engine it is in a channel with. */
    private static final java.util.Map<Integer, RtcEngine> USERS = new java.util.HashMap<>();
    private String mChannel;
    private int mUid;
    private boolean mRejected;
    private long mJoinedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || handler == null) {
            throw new IllegalArgumentException("context and handler are required");
        }
        return new RtcEngine(handler);
    }

    public int setLogFile(String filePath) {
        Log.i(TAG, "log file " + filePath);
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    public int enableInEarMonitoring(boolean enabled) {
        return 0;
    }

    public int setInEarMonitoringVolume(int volume) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        synchronized (USERS) {
            RtcEngine other = USERS.get(uid);
            if (mChannel != null || other != null && other != this) {
                mRejected = true;
                mThread.execute(() -> mHandler.onError(IRtcEngineEventHandler.ErrorCode.ERR_JOIN_CHANNEL_REJECTED));
                return -IRtcEngineEventHandler.ErrorCode.ERR_JOIN_CHANNEL_REJECTED;
            }
            USERS.put(uid, this);
        }
        mChannel = channelName;
        mUid = uid;
        mJoinedAt = SystemClock.elapsedRealtime();
        mThread.execute(() -> {
            mHandler.onConnectionStateChanged(CONNECTION_STATE_CONNECTING, 0);
            mHandler.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, 1);
            mHandler.onJoinChannelSuccess(channelName, uid, 0);
        });
        return 0;
    }

    public synchronized int leaveChannel() {
        if (mChannel == null && !mRejected) {
            return 0;
        }
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = mChannel == null ? 0 : (int) ((SystemClock.elapsedRealtime() - mJoinedAt) / 1000);
        if (mChannel != null) {
            synchronized (USERS) {
                USERS.remove(mUid);
            }
        }
        mChannel = null;
        mRejected = false;
        mThread.execute(() -> {
            mHandler.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, 5);
            mHandler.onLeaveChannel(stats);
        });
        return 0;
    }
}

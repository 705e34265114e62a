// Stand-in for the Agora RTC voice SDK io.agora.rtc (not served; a voice service that can't be had here):
// only the members this app calls.
package io.agora.rtc;

/** Engine callbacks; they arrive on the engine's own thread. Defaults do nothing. */
public abstract class IRtcEngineEventHandler {

    public static class ErrorCode {
        public static final int ERR_JOIN_CHANNEL_REJECTED = 17;
        public static final int ERR_LEAVE_CHANNEL_REJECTED = 18;
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public static class RtcStats {
        public int totalDuration;
        public double cpuTotalUsage;
        public double cpuAppUsage;
    }

    public void onError(int err) {
    }

    public void onNetworkTypeChanged(int type) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onConnectionLost() {
    }

    public void onRtcStats(RtcStats stats) {
    }
}

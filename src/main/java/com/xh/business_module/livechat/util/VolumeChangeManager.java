/*
 * Reads and sets the media and voice-call volumes through the system AudioManager and reports
 * volume and wired-headset changes to one VolumeChangeListener. registerReceiver registers a
 * receiver on the application context for volume-change and headset-plug broadcasts. The receiver
 * reaches this manager through a WeakReference and looks up the listener at each broadcast, so
 * setVolumeChangeListener works before or after registering. On a volume change it reads the
 * stream's current level from AudioManager instead of taking it from the intent.
 * unRegisterReceiver undoes the registration and drops the listener, guarded by isRegister.
 */
package com.xh.business_module.livechat.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.xh.business_module.log.HLog;
import com.xh.common.util.Utils;

import java.lang.ref.WeakReference;

/**
 * 监听音量的改变
 */
public class VolumeChangeManager {

    private static final String TAG = VolumeChangeManager.class.getSimpleName();

    /**
     * The volume-changed action and its stream-type extra are matched as raw strings because they
     * are not public SDK constants.
     */
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    //音量广播接收器
    private VolumeBroadcastReceiver mVolumeBroadcastReceiver;
    //音量变化改变监听
    private VolumeChangeListener mVolumeChangeListener;

    private AudioManager mAudioManager;

    private boolean isRegister = false;

    public VolumeChangeManager(Context context) {
        // The service comes from Utils.getContext(). If it is null, the getters below return their
        // fallback values and the setters do nothing.
        mAudioManager = (AudioManager) Utils.getContext().getSystemService(Context.AUDIO_SERVICE);
    }


    /**
     * 判断耳机是否插上
     */
    public boolean isWiredHeadsetOn() {
        boolean isOn = mAudioManager != null && mAudioManager.isWiredHeadsetOn();
        HLog.d(TAG, "是否插入耳机: " + isOn);
        return isOn;
    }

    /**
     * 设置当前通话音量
     */
    public void setCallVolume(int volumeValue) {
        if (mAudioManager != null) {
            HLog.d(TAG, "设置当前的通话音量为: " + volumeValue);
            // Same call as setVolumeValue, but on the voice-call stream, whose level is kept apart
            // from media volume.
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volumeValue,
                    AudioManager.FLAG_PLAY_SOUND);
        }
    }

    /**
     * 获取通话当前音量值
     */
    public int getCallCurrentVolume() {
        // The fallbacks of 1 here and 5 in getCallMaxVolume are returned only when no AudioManager
        // was obtained.
        int value = 1;
        if (mAudioManager != null) {
            value = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        }
        HLog.e(TAG, "通话当前音量值：" + value);
        return value;
    }

    /**
     * 获取通话最大音量值
     */
    public int getCallMaxVolume() {
        int value = 5;
        if (mAudioManager != null) {
            value = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        }
        HLog.e(TAG, "通话最大音量值：" + value);
        return value;
    }

    /**
     * 设置当前媒体音量
     */
    public void setVolumeValue(int volumeValue) {
        if (mAudioManager != null) {
            HLog.d(TAG, "设置当前的媒体音量为: " + volumeValue);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeValue,
                    AudioManager.FLAG_PLAY_SOUND);
        }
    }

    /**
     * 获取当前媒体音量值
     */
    public int getCurrentVolume() {
        // The media fallbacks of 1 here and 15 in getMaxVolume likewise apply only without an
        // AudioManager.
        int value = 1;
        if (mAudioManager != null) {
            value = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        HLog.e(TAG, "媒体当前音量值：" + value);
        return value;
    }

    /**
     * 获取媒体最大音量值
     */
    public int getMaxVolume() {
        int value = 15;
        if (mAudioManager != null) {
            value = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        HLog.e(TAG, "媒体最大音量值：" + value);
        return value;
    }

    /**
     * 音量改变接口
     */
    public interface VolumeChangeListener {
        void onVolumeChanged(int value);
        void onCallVolumeChanged(int value);
        void headSetChanged(int value);
    }

    public void setVolumeChangeListener(VolumeChangeListener volumeChangeListener) {
        this.mVolumeChangeListener = volumeChangeListener;
    }

    public VolumeChangeListener getVolumeChangeListener(){
        return mVolumeChangeListener;
    }

    /**
     * 注册改变音量的接收器
     */
    public void registerReceiver() {
        // Registered on the same application context that unRegisterReceiver uses. isRegister
        // makes unregistering without an earlier registration a no-op.
        mVolumeBroadcastReceiver = new VolumeBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(VOLUME_CHANGED_ACTION);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        Utils.getContext().registerReceiver(mVolumeBroadcastReceiver, filter);
        isRegister = true;
    }

    /**
     * 反注册改变音量的接收器
     */
    public void unRegisterReceiver() {
        if (isRegister) {
            try {
                // Unregistering a receiver the system does not know throws. The catch keeps that
                // from crashing, but then the listener and the flag stay as they were.
                Utils.getContext().unregisterReceiver(mVolumeBroadcastReceiver);
                mVolumeChangeListener = null;
                isRegister = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 对广播监听(只需要实现onReceive方法)
     */
    private class VolumeBroadcastReceiver extends BroadcastReceiver {

        /**
         * The manager is read through this reference at every broadcast, and a cleared reference
         * means the broadcast is dropped.
         */
        private WeakReference<VolumeChangeManager> mObserverWeakReference;

        public VolumeBroadcastReceiver(VolumeChangeManager volumeChangeObserver) {
            mObserverWeakReference = new WeakReference<>(volumeChangeObserver);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing stream-type extra reads as 0, the value of STREAM_VOICE_CALL, so such a
            // broadcast falls to the second branch. Other streams, such as ring, match no branch
            // and are ignored.
            if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                    && (intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE,
                    0) == AudioManager.STREAM_MUSIC)) {
                VolumeChangeManager observer = mObserverWeakReference.get();
                if (null != observer) {
                    VolumeChangeListener listener = observer.getVolumeChangeListener();
                    // Only levels of 0 or more are passed to the listener.
                    int value = observer.getCurrentVolume();
                    if (null != listener && value >= 0) {
                        listener.onVolumeChanged(value);
                    }
                }
            } else if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                    && (intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE,
                    0) == AudioManager.STREAM_VOICE_CALL)) {
                VolumeChangeManager observer = mObserverWeakReference.get();
                if (null != observer) {
                    VolumeChangeListener listener = observer.getVolumeChangeListener();
                    int value = observer.getCallCurrentVolume();
                    if (null != listener && value >= 0) {
                        listener.onCallVolumeChanged(value);
                    }
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // The state extra is 0 for unplugged and 1 for plugged. The raw value goes to
                // headSetChanged, and broadcasts without the extra are ignored.
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    VolumeChangeManager observer = mObserverWeakReference.get();
                    VolumeChangeListener listener = null != observer ? observer.getVolumeChangeListener() : null;
                    if (null != listener) {
                        listener.headSetChanged(state);
                    }
                    if (intent.getIntExtra("state", 0) == 0)
                        HLog.d(TAG, "headset not connected");
                    else if (intent.getIntExtra("state", 0) == 1) {
                        HLog.d(TAG, "headset  connected");
                    }
                }
            }
        }
    }

}

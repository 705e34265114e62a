/*
 * Measures this app's combined received and sent traffic on a timer and pushes each reading to
 * registered listeners. A Timer runs SpeedTimerTask after 1000 ms and then every 300 ms on its own
 * thread. Each run computes KB per second from the uid's TrafficStats counters since the previous
 * sample and hands the result to doNetSpeed.
 */
package com.xh.ftp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络速度工具，用于监测网速
 */
public class NetSpeedUtil {
    private static volatile NetSpeedUtil instance;//单例
    private volatile List<OnNetSpeedListener> onNetSpeedListenerList;
    private Timer mTimer;
    /**
     * Milliseconds before the first sample and between samples.
     */
    private long defaultDelay = 1000, defaultPeriod = 300;
    /**
     * Despite its name, holds received plus sent traffic, in KB, at the previous sample.
     */
    private long lastTotalRxBytes = 0;
    /**
     * Both this and the byte count start at 0, so the first sample is measured from time 0 and 0
     * KB.
     */
    private long lastTimeStamp = 0;
    private int uid;//当前应用UID
    private SpeedTimerTask mSpeedTimerTask;
    private long nowSpeed;

    public static NetSpeedUtil getInstance() {
        if (instance == null) {
            synchronized (NetSpeedUtil.class) {
                if (instance == null) {
                    instance = new NetSpeedUtil();
                }
            }
        }
        return instance;
    }

    private NetSpeedUtil() {
        // The uid is read once, from the context available at the first getInstance call.
        uid = getUid(Utils.getContext());
    }

    public long getNetSpeed() {
        // Example: a rise of 60 KB over 300 ms gives 60 * 1000 / 300 = 200 KB/s; the /1024
        // truncates to whole KB first.
        long nowTotalRxBytes = (TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid)) / 1024;
        long nowTimeStamp = System.currentTimeMillis();
        long netSpeed = (nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp);
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        return netSpeed;
    }

    /**
     * 获取uid
     * @param context
     * @return
     */
    public static int getUid(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 开启网络速度定时器
     */
    public void startSpeedTimer() {
        // Each call cancels any previous Timer and task, then makes a new Timer; stopSpeedTimer
        // cancels both.
        stopSpeedTimer();
        mTimer = new Timer();
        mSpeedTimerTask = new SpeedTimerTask();
        mTimer.schedule(mSpeedTimerTask, defaultDelay, defaultPeriod);
    }

    public void stopSpeedTimer() {
        if (mSpeedTimerTask != null) {
            mSpeedTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void doNetSpeed(long speed) {
        // Reads the field once and iterates over a copy, so clearListenerList or add/remove during
        // a callback do not affect this pass.
        List<OnNetSpeedListener> list = onNetSpeedListenerList;
        if (list != null) {
            ArrayList<OnNetSpeedListener> tempList = new ArrayList<OnNetSpeedListener>(list);
            for (OnNetSpeedListener l : tempList) {
                l.onNetSpeed(speed);
            }
        }
    }

    /**
     * 添加网速监听器
     * @param listener
     */
    public void addNetSpeedListener(OnNetSpeedListener listener) {
        // The list is created on the first add; null listeners and ones already present are
        // ignored.
        if (onNetSpeedListenerList == null) {
            onNetSpeedListenerList = new CopyOnWriteArrayList<>();
        }
        if (listener != null && !onNetSpeedListenerList.contains(listener)) {
            onNetSpeedListenerList.add(listener);
        }
    }

    /**
     * 移除网速监听器
     * @param listener
     */
    public void removeNetSpeedListener(OnNetSpeedListener listener) {
        if (onNetSpeedListenerList != null && listener != null) {
            onNetSpeedListenerList.remove(listener);
        }
    }

    /**
     * 清除网速监听器
     */
    public void clearListenerList() {
        // Drops every listener; the next add creates a fresh list.
        onNetSpeedListenerList = null;
    }

    private class SpeedTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread, so listeners are called there, not on the main thread.
            nowSpeed = getNetSpeed();
            doNetSpeed(nowSpeed);
        }
    }

    /**
     * 网速监听器
     */
    public interface OnNetSpeedListener {
        /**
         * 网速回调
         * @param speed 网速
         */
        void onNetSpeed(long speed);
    }
}

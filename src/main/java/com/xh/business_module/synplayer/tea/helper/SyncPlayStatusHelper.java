/*
 * Singleton registry that tells listeners when the teacher's synced playback starts or stops.
 * Listeners register and unregister themselves, and doSyncPlayStatus calls each one with the new
 * state.
 */
package com.xh.business_module.synplayer.tea.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师同步播放(视频同步)开启或结束的通知
 */
public class SyncPlayStatusHelper {
    private static SyncPlayStatusHelper instance;
    private final List<OnPlaySyncStatusListener> mListeners = new ArrayList<>();

    public static synchronized SyncPlayStatusHelper getInstance() {
        if (instance == null) {
            instance = new SyncPlayStatusHelper();
        }
        return instance;
    }

    public void addSyncStatusPlayListener(OnPlaySyncStatusListener listener) {
        // Null and duplicate listeners are ignored, so a listener is never told twice about one
        // change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeSyncPlayStatusListener(OnPlaySyncStatusListener listener) {
        mListeners.remove(listener);
    }

    public void doSyncPlayStatus(boolean isPlaying) {
        // Iterates over a copy so a listener can remove itself inside the callback without a
        // ConcurrentModificationException.
        for (OnPlaySyncStatusListener listener : new ArrayList<>(mListeners)) {
            listener.isPlaySync(isPlaying);
        }
    }

    public interface OnPlaySyncStatusListener {
        void isPlaySync(boolean isPlaying);
    }
}

package com.xh.communits;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells every listener when screen sync with the students starts or stops.
 */
public class OnSyncStatusHelper {
    private static OnSyncStatusHelper onSyncStatusHelper = null;
    private final List<OnSyncStatusListener> listeners = new ArrayList<>();

    public static synchronized OnSyncStatusHelper getInstance() {
        if (onSyncStatusHelper == null) {
            onSyncStatusHelper = new OnSyncStatusHelper();
        }
        return onSyncStatusHelper;
    }

    public void addSyncStatusListener(OnSyncStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSyncStatusListener(OnSyncStatusListener listener) {
        listeners.remove(listener);
    }

    /**
     * A copy is walked, so a listener may remove itself while being called.
     */
    public void doSyncStatus(boolean isSyncing) {
        for (OnSyncStatusListener listener : new ArrayList<>(listeners)) {
            listener.isSync(isSyncing);
        }
    }

    public interface OnSyncStatusListener {
        void isSync(boolean isSyncing);
    }
}

/*
 * Process-wide singleton that passes quick-write status updates to registered listeners. Callers
 * register with addSyncStatusQuickWriteListener, push a status through doSyncQuickWriteStatus,
 * which calls doStatus on each listener in registration order, and later remove one listener or
 * drop them all. The listener list is created lazily on the first add.
 */
package com.xh.business_module.quickhandwrite.tea.manager;

import com.xh.business_module.synplayer.common.QuickWriteStatusBean;

import java.util.ArrayList;
import java.util.List;

public class QuickWriteStatusHelper {

    private static volatile QuickWriteStatusHelper instance;
    private List<OnQuickWriteStatusListener> onSyncStatusListenerList;

    public static QuickWriteStatusHelper getInstance() {
        // Double-checked locking, where volatile on instance makes the second null check see a
        // fully built object.
        if (instance == null) {
            synchronized (QuickWriteStatusHelper.class) {
                if (instance == null) {
                    instance = new QuickWriteStatusHelper();
                }
            }
        }
        return instance;
    }

    private QuickWriteStatusHelper() {
    }

    public void doSyncQuickWriteStatus(QuickWriteStatusBean quickWriteBean) {
        //派发状态
        if (onSyncStatusListenerList != null) {
            // Iterating a copy lets a listener add or remove listeners inside doStatus without a
            // ConcurrentModificationException.
            List<OnQuickWriteStatusListener> list = new ArrayList<>(onSyncStatusListenerList);
            for (OnQuickWriteStatusListener onQuickWriteStatusListener : list) {
                onQuickWriteStatusListener.doStatus(quickWriteBean);
            }
        }
    }

    public void addSyncStatusQuickWriteListener(OnQuickWriteStatusListener listener) {
        if (onSyncStatusListenerList == null) {
            onSyncStatusListenerList = new ArrayList<>();
        }
        // Null and duplicate registrations are ignored, so each listener gets a status once per
        // dispatch.
        if (listener != null && !onSyncStatusListenerList.contains(listener)) {
            onSyncStatusListenerList.add(listener);
        }
    }

    public void removeSyncQuickWriteStatusListener(OnQuickWriteStatusListener listener) {
        if (onSyncStatusListenerList == null) {
            return;
        }
        if (listener != null) {
            onSyncStatusListenerList.remove(listener);
        }
    }

    public void clearQuickWriteListenerList() {
        // Nulling the list makes dispatches no-ops until the next add creates a new one.
        onSyncStatusListenerList = null;
    }

    public interface OnQuickWriteStatusListener {
        void doStatus(QuickWriteStatusBean quickWriteStatusBean);
    }

}

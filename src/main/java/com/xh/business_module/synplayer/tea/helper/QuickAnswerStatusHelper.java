/*
 * Broadcasts QuickAnswerStatusBean updates to every registered listener through one lazily
 * created, process-wide instance. Listeners add and remove themselves, with nulls and duplicates
 * skipped. clearQuickAnswerListenerList drops them all at once.
 */
package com.xh.business_module.synplayer.tea.helper;

import com.xh.business_module.synplayer.common.QuickAnswerStatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description：快答状态同步<br>
 *
 */

public class QuickAnswerStatusHelper {
    private static volatile QuickAnswerStatusHelper instance;
    /**
     * Null before the first add and again after clearing, so the next add starts a fresh empty
     * list.
     */
    private                 List<OnQuickAnswerStatusListener> onSyncStatusListenerList;

    public static QuickAnswerStatusHelper getInstance() {
        if (instance == null) {
            synchronized (QuickAnswerStatusHelper.class) {
                if (instance == null) {
                    instance = new QuickAnswerStatusHelper();
                }
            }
        }
        return instance;
    }

    private QuickAnswerStatusHelper() {

    }

    public void doSyncQuickAnswerStatus(QuickAnswerStatusBean quickAnswerStatusBean) {
        if (onSyncStatusListenerList != null) {
            // Iterates a copy so listeners may unregister themselves during a broadcast. The same
            // bean goes to each listener in registration order.
            List<OnQuickAnswerStatusListener> onQuickAnswerStatusListenerList1 = new ArrayList<>(onSyncStatusListenerList);
            for (OnQuickAnswerStatusListener listener : onQuickAnswerStatusListenerList1) {
                listener.doStatus(quickAnswerStatusBean);
            }
        }
    }

    public void addSyncStatusQuickAnswerListener(OnQuickAnswerStatusListener onQuickAnswerStatusListener) {
        if (onSyncStatusListenerList == null) {
            onSyncStatusListenerList = new ArrayList<>();
        }
        // Uses equals, so adding the same listener twice keeps one entry and it receives each
        // broadcast once.
        if (onQuickAnswerStatusListener != null && !onSyncStatusListenerList.contains(onQuickAnswerStatusListener)) {
            onSyncStatusListenerList.add(onQuickAnswerStatusListener);
        }

    }

    public void removeSyncQuickAnswerStatusListener(OnQuickAnswerStatusListener onQuickAnswerStatusListener) {
        if (onSyncStatusListenerList != null) {
            if (onQuickAnswerStatusListener != null) {
                onSyncStatusListenerList.remove(onQuickAnswerStatusListener);
            }
        }
    }

    /**
     * Discards the list instead of emptying it. Any listener wanting later broadcasts must
     * register again, and the next add creates a new list.
     */
    public void clearQuickAnswerListenerList() {
        onSyncStatusListenerList = null;
    }

    public interface OnQuickAnswerStatusListener {
        public void doStatus(QuickAnswerStatusBean quickAnswerStatusBean);
    }
}

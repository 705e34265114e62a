/*
 * Sends an explanation shown or hidden flag to every registered listener, from one lazily created,
 * process-wide instance. Nulls and duplicate listeners are ignored. Each broadcast walks a
 * snapshot of the list.
 */
package com.xh.business_module.synplayer.tea.explain;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description：多窗口之间同步讲解<br>
 *
 */

public class ExplainStatusHelper {
    private static volatile ExplainStatusHelper                instance;
    /**
     * Null until the first add, so doSyncExplainStatus and the remove method check it before use.
     */
    private                 List<OnExplainStatusListener> mOnExplainStatusListeners;

    public static ExplainStatusHelper getInstance() {
        if (instance == null) {
            synchronized (ExplainStatusHelper.class) {
                if (instance == null) {
                    instance = new ExplainStatusHelper();
                }
            }
        }
        return instance;
    }

    private ExplainStatusHelper() {

    }

    public void doSyncExplainStatus(boolean isShow) {
        if (mOnExplainStatusListeners != null) {
            // Copying first lets a listener add or remove listeners inside doStatus without a
            // ConcurrentModificationException. Such changes apply from the next broadcast on.
            List<OnExplainStatusListener> onQuickAnswerStatusListenerList1 = new ArrayList<>(mOnExplainStatusListeners);
            for (OnExplainStatusListener listener : onQuickAnswerStatusListenerList1) {
                listener.doStatus(isShow);
            }
        }
    }

    public void addSyncStatusQuickAnswerListener(OnExplainStatusListener onQuickAnswerStatusListener) {
        if (mOnExplainStatusListeners == null) {
            mOnExplainStatusListeners = new ArrayList<>();
        }
        // contains compares with equals, so a listener already present is not added again. A null
        // listener is dropped silently.
        if (onQuickAnswerStatusListener != null && !mOnExplainStatusListeners.contains(onQuickAnswerStatusListener)) {
            mOnExplainStatusListeners.add(onQuickAnswerStatusListener);
        }

    }

    /**
     * Removes one equal entry. A null listener, or one never registered, changes nothing.
     */
    public void removeSyncQuickAnswerStatusListener(OnExplainStatusListener onQuickAnswerStatusListener) {
        if (mOnExplainStatusListeners != null) {
            if (onQuickAnswerStatusListener != null) {
                mOnExplainStatusListeners.remove(onQuickAnswerStatusListener);
            }
        }
    }

    public interface OnExplainStatusListener {
        public void doStatus(boolean isShow);
    }
}

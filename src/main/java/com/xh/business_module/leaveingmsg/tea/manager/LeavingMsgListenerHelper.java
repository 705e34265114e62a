/*
 * Process-wide registry that fans out two events: the message list being shown or hidden, and a
 * new received-message count. Each event has its own listener list. Registering ignores null and
 * listeners that are already present, so each listener is called at most once per event.
 */
package com.xh.business_module.leaveingmsg.tea.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言列表打开/关闭 和 收到的留言数量 的通知
 */
public class LeavingMsgListenerHelper {
    private static LeavingMsgListenerHelper instance;
    private final List<OnLeavingMsgListener> mSyncListeners = new ArrayList<>();
    private final List<OnLeavingMsgCountListener> mCountListeners = new ArrayList<>();

    /**
     * Created lazily under the class lock, so concurrent first calls get the same instance.
     */
    public static synchronized LeavingMsgListenerHelper getInstance() {
        if (instance == null) {
            instance = new LeavingMsgListenerHelper();
        }
        return instance;
    }

    public void addSyncLeavingMsgListener(OnLeavingMsgListener listener) {
        if (listener != null && !mSyncListeners.contains(listener)) {
            mSyncListeners.add(listener);
        }
    }

    public void removeSyncLeavingMsgListener(OnLeavingMsgListener listener) {
        // Removing a listener that was never added, or null, leaves the list unchanged.
        mSyncListeners.remove(listener);
    }

    /**
     * 留言列表打开或关闭
     */
    public void doSyncLeavingMsgStatus(boolean isShow) {
        // Iterates over a copy, so a listener may add or remove listeners while being notified
        // without a ConcurrentModificationException.
        for (OnLeavingMsgListener listener : new ArrayList<>(mSyncListeners)) {
            listener.isShow(isShow);
        }
    }

    public void addLeavingMsgCountListener(OnLeavingMsgCountListener listener) {
        if (listener != null && !mCountListeners.contains(listener)) {
            mCountListeners.add(listener);
        }
    }

    public void removeLeavingMsgCountListener(OnLeavingMsgCountListener listener) {
        mCountListeners.remove(listener);
    }

    /**
     * 收到的留言数量变化
     */
    public void doLeavingMsgCount(int count) {
        // Uses a copy for the same reason as the sync dispatch.
        for (OnLeavingMsgCountListener listener : new ArrayList<>(mCountListeners)) {
            listener.onCountChanged(count);
        }
    }

    public interface OnLeavingMsgListener {
        void isShow(boolean isShow);
    }

    public interface OnLeavingMsgCountListener {
        void onCountChanged(int count);
    }
}

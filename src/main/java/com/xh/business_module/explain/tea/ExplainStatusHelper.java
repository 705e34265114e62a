/*
 * Holds the process-wide list of OnExplainStatusListener and broadcasts show or hide booleans to
 * it; ExplainManager calls doSyncExplainStatus on each show and hide. The list is created on the
 * first add, so broadcasting or removing before any add does nothing. Adds ignore null and any
 * listener already present.
 */
package com.xh.business_module.explain.tea;

import java.util.ArrayList;
import java.util.List;

public class ExplainStatusHelper {

    private static volatile ExplainStatusHelper instance;
    /**
     * Stays null until addSyncStatusQuickAnswerListener first runs.
     */
    private List<OnExplainStatusListener> mOnExplainStatusListeners;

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
            //遍历副本，回调中可能增删监听
            ArrayList<OnExplainStatusListener> currentListeners = new ArrayList<>(mOnExplainStatusListeners);
            // Because a copy is walked, a listener added during this broadcast is first called on
            // the next one, and a listener removed during it still gets this call.
            for (OnExplainStatusListener mOnQuickAnswerStatusListener : currentListeners) {
                mOnQuickAnswerStatusListener.doStatus(isShow);
            }
        }
    }

    public void addSyncStatusQuickAnswerListener(final OnExplainStatusListener listener) {
        if (mOnExplainStatusListeners == null) {
            mOnExplainStatusListeners = new ArrayList<>();
        }
        // contains compares with equals, so adding the same listener twice still gives one call
        // per broadcast.
        if (listener != null && !mOnExplainStatusListeners.contains(listener)) {
            mOnExplainStatusListeners.add(listener);
        }
    }


    public void removeSyncQuickAnswerStatusListener(final OnExplainStatusListener listener) {
        if (mOnExplainStatusListeners != null && listener != null) {
            // Removing a listener that is not in the list leaves the list unchanged.
            mOnExplainStatusListeners.remove(listener);
        }
    }

    public interface OnExplainStatusListener {
        /**
         * 讲解显示状态变化的回调
         * @param isShow
         */
        void doStatus(boolean isShow);
    }


}

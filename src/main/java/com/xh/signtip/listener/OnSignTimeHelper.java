/*
 * Keeps an ordered set of sign listeners and fans calls out to them. doSign asks each listener in
 * registration order until one reports that it handled the sign, and doDestroy tells every
 * listener to release its resources.
 */
package com.xh.signtip.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到监听管理
 */
public class OnSignTimeHelper {

    /**
     * Created on the first add and set back to null by clearListenerList, so every reader checks
     * for null first.
     */
    private List<OnSignTimeListener> onSignTimeListenerList;

    public void doDestroy() {
        if (onSignTimeListenerList != null) {
            // Iterates over a copy so a listener may add or remove listeners during the call
            // without breaking the loop.
            ArrayList<OnSignTimeListener> list = new ArrayList<>(onSignTimeListenerList);
            for (OnSignTimeListener onSignTimeListener : list) {
                onSignTimeListener.doDestroy();
            }
        }
    }

    /**
     * 执行签到
     */
    public boolean doSign(int offlinePage, String taskId) {
        // Returns false when there are no listeners or when none of them returns true.
        if (onSignTimeListenerList != null) {
            ArrayList<OnSignTimeListener> list = new ArrayList<>(onSignTimeListenerList);
            for (OnSignTimeListener onSignTimeListener : list) {
                boolean result = onSignTimeListener.onSign(offlinePage, taskId);
                if (result) {
                    return true;
                }
            }
        }
        return false;
    }

    public void addSignTimeListener(OnSignTimeListener onSignTimeListener) {
        if (onSignTimeListenerList == null) {
            onSignTimeListenerList = new ArrayList<>();
        }
        // Null listeners and listeners already registered (compared by equals) are ignored.
        if (onSignTimeListener != null && !onSignTimeListenerList.contains(onSignTimeListener)) {
            onSignTimeListenerList.add(onSignTimeListener);
        }
    }

    public void removeSignTimeListener(OnSignTimeListener onSignTimeListener) {
        if (onSignTimeListenerList != null && onSignTimeListener != null) {
            onSignTimeListenerList.remove(onSignTimeListener);
        }
    }

    public void clearListenerList() {
        // Drops the list without calling doDestroy on the listeners.
        onSignTimeListenerList = null;
    }

    public interface OnSignTimeListener {
        /**
         * 回收资源
         */
        void doDestroy();

        /**
         * 执行签到
         */
        boolean onSign(int offlinePage, String taskId);
    }

}

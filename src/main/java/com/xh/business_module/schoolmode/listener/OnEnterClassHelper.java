/*
 * Broadcasts the result of entering a class to registered listeners. On success, the same
 * ClassRoomDetail object is handed to each listener in the order they were added; on failure, each
 * gets onInFail. The list is created on the first add, null and equal duplicates are not added,
 * and a dispatch with no list is a no-op.
 */
package com.xh.business_module.schoolmode.listener;

import com.xh.responsebean.ClassRoomDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 进班成功后的监听处理
 */
public class OnEnterClassHelper {
    private List<OnEnterClassListener> onEnterClassListenerList;

    public void doEnterSuccess(ClassRoomDetail classRoomDetail) {
        if (onEnterClassListenerList != null) {
            // Iterating a snapshot lets a listener unregister itself inside onInSuccess without
            // breaking the loop. That removal only affects later dispatches.
            List<OnEnterClassListener> temp = new ArrayList<>(onEnterClassListenerList);
            for (OnEnterClassListener onEnterClassListener : temp) {
                onEnterClassListener.onInSuccess(classRoomDetail);
            }
        }

    }

    public void doEnterFail() {
        if (onEnterClassListenerList != null) {
            List<OnEnterClassListener> temp = new ArrayList<>(onEnterClassListenerList);
            for (OnEnterClassListener onEnterClassListener : temp) {
                onEnterClassListener.onInFail();
            }
        }
    }


    public void addEnterClassListener(OnEnterClassListener onEnterClassListener) {
        if (onEnterClassListenerList == null) {
            onEnterClassListenerList = new ArrayList<>();
        }

        if (onEnterClassListener != null && !onEnterClassListenerList.contains(onEnterClassListener)) {
            onEnterClassListenerList.add(onEnterClassListener);
        }
    }

    /**
     * Removing a listener that was never added, or passing null, leaves the list unchanged.
     */
    public void removeEnterClassListener(OnEnterClassListener onEnterClassListener) {
        if (this.onEnterClassListenerList != null && onEnterClassListener != null) {
            this.onEnterClassListenerList.remove(onEnterClassListener);
        }
    }

    /**
     * Discards every listener; dispatch stays a no-op until the next add.
     */
    public void clearListenerList() {
        onEnterClassListenerList = null;
    }

    public interface OnEnterClassListener {
        void onInSuccess(ClassRoomDetail classRoomDetail);

        void onInFail();
    }
}

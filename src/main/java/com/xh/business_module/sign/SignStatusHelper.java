/*
 * Keeps one shared flag saying whether the teacher has signed in during class, and pushes changes
 * of that flag to registered listeners. doSign records the new value and notifies every listener.
 * addSignStatusListener registers a listener and immediately sends it the current value, so a late
 * listener is not left waiting for the next change. clearListenerList drops all listeners and
 * resets the flag to false.
 */
package com.xh.business_module.sign;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 授课过程中，老师是否进行了签到
 */
public class SignStatusHelper {

    private List<OnSignStatusListener> onSignStatusListenerList;

    private static volatile SignStatusHelper instance;

    private boolean isSign;

    /**
     * The instance field is volatile, so double-checked locking hands other threads a fully built
     * instance.
     */
    public static SignStatusHelper getInstance() {
        if (instance == null) {
            synchronized (SignStatusHelper.class) {
                if (instance == null) {
                    instance = new SignStatusHelper();
                }
            }
        }
        return instance;
    }

    private SignStatusHelper() {
    }

    public void doSign(boolean isSign) {
        this.isSign = isSign;
        if (onSignStatusListenerList != null) {
            // Looping over a copy lets a listener add or remove listeners from inside its callback
            // without a ConcurrentModificationException on the live list.
            List<OnSignStatusListener> onSignStatusListenerListCopy = new ArrayList<>(onSignStatusListenerList);
            Iterator<OnSignStatusListener> iterator = onSignStatusListenerListCopy.iterator();
            while (iterator.hasNext()) {
                OnSignStatusListener listener = iterator.next();
                listener.isSign(isSign);
            }
        }
    }

    public void addSignStatusListener(OnSignStatusListener onSignStatusListener) {
        if (onSignStatusListenerList == null) {
            onSignStatusListenerList = new ArrayList<>();
        }
        // Null listeners and ones already present, judged by equals, are ignored, so no listener
        // is notified twice per change.
        if (onSignStatusListener != null && !onSignStatusListenerList.contains(onSignStatusListener)) {
            onSignStatusListenerList.add(onSignStatusListener);
            // For example, after doSign(true), a newly added listener receives isSign(true) right
            // away.
            onSignStatusListener.isSign(isSign);
        }
    }

    public void removeSignStatusListener(OnSignStatusListener onSignStatusListener) {
        if (onSignStatusListenerList != null && onSignStatusListener != null) {
            onSignStatusListenerList.remove(onSignStatusListener);
        }
    }

    public void clearListenerList() {
        if (onSignStatusListenerList != null) {
            onSignStatusListenerList = null;
        }
        // Reset so that listeners added after a clear start from false rather than an earlier
        // value.
        isSign = false;
    }

    /**
     * 回调老师是否进行了签到
     */
    public interface OnSignStatusListener {
        void isSign(boolean isSign);
    }
}

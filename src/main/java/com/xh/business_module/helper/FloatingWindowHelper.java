/*
 * Holds whether the floating window is open and notifies registered listeners of changes.
 * doFloatingWindow stores the new state and calls each listener. A newly added listener is told
 * the current state at once, so it need not wait for the next change.
 */
package com.xh.business_module.helper;

import java.util.ArrayList;
import java.util.List;

public class FloatingWindowHelper {

    /**
     * volatile so other threads see the lazily created instance fully built.
     */
    private static volatile FloatingWindowHelper instance;

    public static FloatingWindowHelper getInstance() {

        if (instance == null) {
            synchronized (FloatingWindowHelper.class) {
                if (instance == null) {
                    instance = new FloatingWindowHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private FloatingWindowHelper() {
    }

    /**
     * 当前悬浮窗口有没有开启
     */
    private boolean isOpen;

    private List<OnFloatingWindowListener> onFloatingWindowListenerList;

    /**
     * 设置悬浮窗口开关状态并通知监听器
     */
    public void doFloatingWindow(boolean open) {

        isOpen = open;

        if (onFloatingWindowListenerList != null) {
            // Iterates a copy, so a listener may add or remove listeners during its callback
            // without breaking this loop.
            List<OnFloatingWindowListener> temp = new ArrayList<>(onFloatingWindowListenerList);
            for (OnFloatingWindowListener item : temp) {

                // Listeners are called even when the state has not changed.
                item.onChanged(open);
            }
        }
    }

    /**
     * 添加悬浮窗口状态改变监听器
     */
    public void addFloatingWindowListener(OnFloatingWindowListener listener) {

        // Created lazily; clearListenerList sets it back to null and the next add recreates it.
        if (onFloatingWindowListenerList == null) {
            onFloatingWindowListenerList = new ArrayList<>();
        }

        // A listener already in the list, by equals, is not added a second time.
        if (listener != null && !onFloatingWindowListenerList.contains(listener)) {
            onFloatingWindowListenerList.add(listener);
        }

        if (listener != null) {
            // Even a listener that was already registered is told the current state again.
            listener.onChanged(isOpen);
        }

    }

    /**
     * 移除悬浮窗口状态改变监听器
     */
    public void removeFloatingWindowListener(OnFloatingWindowListener listener) {

        if (onFloatingWindowListenerList != null && listener != null) {
            onFloatingWindowListenerList.remove(listener);
        }

    }

    /**
     * 清理监听器
     */
    public void clearListenerList() {
        // Drops all listeners at once; the open state is kept.
        onFloatingWindowListenerList = null;
    }


    public interface OnFloatingWindowListener {

        void onChanged(boolean open);
    }

}

/*
 * Holds the listeners for close results in the order they were added. doCloseQuick calls each one
 * once with the success flag and message, and QuickAnswerViewModel empties the list in its
 * clearAll.
 */
package com.xh.quickanswer.viewmodel.lister;

import java.util.ArrayList;
import java.util.List;

/**
 * 把关闭快答请求的结果转发给所有监听者，同一监听者只登记一次
 */
public class OnCloseQuickHelper {
    private final List<OnCloseQuickListener> listenerList = new ArrayList<>();

    public void doCloseQuick(boolean isSuccess, String msg) {
        // 复制一份再遍历，监听者可以在回调中移除自己
        for (OnCloseQuickListener listener : new ArrayList<>(listenerList)) {
            listener.onResult(isSuccess, msg);
        }
    }

    public void addCloseQuickListener(OnCloseQuickListener listener) {
        // The duplicate check uses equals, so the same listener added twice still gets only one
        // call per result.
        if (listener != null && !listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    public void removeCloseQuickListener(OnCloseQuickListener listener) {
        listenerList.remove(listener);
    }

    public void clearListenerList() {
        listenerList.clear();
    }

    public interface OnCloseQuickListener {
        void onResult(boolean isSuccess, String msg);
    }
}

/*
 * Holds the listeners for start results in the order they were added. Each one gets the success
 * flag, the message and the started QuickAnswer, after QuickAnswerViewModel has filled in any
 * blank classroom and desktop ids.
 */
package com.xh.quickanswer.viewmodel.lister;

import com.xh.quickanswer.data.bean.QuickAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * 把开启快答请求的结果转发给所有监听者，同一监听者只登记一次
 */
public class OnStartQuickHelper {
    private final List<OnStartQuickListener> listenerList = new ArrayList<>();

    public void doStartQuick(boolean isSuccess, String msg, QuickAnswer quickAnswer) {
        // 复制一份再遍历，监听者可以在回调中移除自己
        for (OnStartQuickListener listener : new ArrayList<>(listenerList)) {
            listener.onResult(isSuccess, msg, quickAnswer);
        }
    }

    public void addStartQuickListener(OnStartQuickListener listener) {
        // The duplicate check uses equals, so the same listener added twice still gets only one
        // call per result.
        if (listener != null && !listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    public void removeStartQuickListener(OnStartQuickListener listener) {
        listenerList.remove(listener);
    }

    public void clearListenerList() {
        listenerList.clear();
    }

    public interface OnStartQuickListener {
        void onResult(boolean isSuccess, String msg, QuickAnswer quickAnswer);
    }
}

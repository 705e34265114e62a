/*
 * Holds the listeners for get results in the order they were added. Each one gets the success
 * flag, the message and the parsed QuickAnswer; QuickAnswerViewModel passes null as the
 * QuickAnswer whenever the flag is false.
 */
package com.xh.quickanswer.viewmodel.lister;

import com.xh.quickanswer.data.bean.QuickAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * 把获取快答请求的结果转发给所有监听者，同一监听者只登记一次
 */
public class OnGetQuickHelper {
    private final List<OnGetQuickListener> listenerList = new ArrayList<>();

    public void doGetQuick(boolean isSuccess, String msg, QuickAnswer quickAnswer) {
        // 复制一份再遍历，监听者可以在回调中移除自己
        for (OnGetQuickListener listener : new ArrayList<>(listenerList)) {
            listener.onResult(isSuccess, msg, quickAnswer);
        }
    }

    public void addGetQuickListener(OnGetQuickListener listener) {
        // The duplicate check uses equals, so the same listener added twice still gets only one
        // call per result.
        if (listener != null && !listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    public void removeGetQuickListener(OnGetQuickListener listener) {
        listenerList.remove(listener);
    }

    public void clearListenerList() {
        listenerList.clear();
    }

    public interface OnGetQuickListener {
        void onResult(boolean isSuccess, String msg, QuickAnswer quickAnswer);
    }
}

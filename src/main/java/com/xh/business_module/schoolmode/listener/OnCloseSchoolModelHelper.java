/*
 * Keeps an ordered list of listeners for the outcome of closing school mode and fans each result
 * out to all of them. A success carries the code that says how the mode was closed; a failure
 * carries nothing. The list is created on the first add, so dispatching before any add, or after
 * clearListenerList, does nothing. Null or already-registered listeners are skipped, so each
 * listener hears a given dispatch once.
 */
package com.xh.business_module.schoolmode.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 关闭校园模式监听处理类
 */
public class OnCloseSchoolModelHelper {
    private List<OnCloseSchoolModelListener> onCloseSchoolModelListenerList;

    /**
     * 关闭校园模式 业务处理
     *
     * @param code 表示关闭方式
     */
    public void doCloseSchoolModelSuccess(String code) {
        if (onCloseSchoolModelListenerList != null) {
            // The loop runs over a copy, so a listener may remove itself or add another during its
            // callback without a ConcurrentModificationException. Such changes apply from the next
            // dispatch.
            List<OnCloseSchoolModelListener> temp = new ArrayList<>(onCloseSchoolModelListenerList);
            for (OnCloseSchoolModelListener onCloseSchoolModelListener : temp) {
                onCloseSchoolModelListener.onSuccess(code);
            }
        }
    }

    public void doCloseSchoolModelFail() {
        if (onCloseSchoolModelListenerList != null) {
            List<OnCloseSchoolModelListener> temp = new ArrayList<>(onCloseSchoolModelListenerList);
            for (OnCloseSchoolModelListener onCloseSchoolModelListener : temp) {
                onCloseSchoolModelListener.onFail();
            }
        }
    }


    public void addCloseSchoolModelListener(OnCloseSchoolModelListener onCloseSchoolModelListener) {
        if (onCloseSchoolModelListenerList == null) {
            onCloseSchoolModelListenerList = new ArrayList<>();
        }

        // contains compares with equals, so two distinct listener objects that are equal count as
        // a duplicate.
        if (onCloseSchoolModelListener != null && !onCloseSchoolModelListenerList.contains(onCloseSchoolModelListener)) {
            onCloseSchoolModelListenerList.add(onCloseSchoolModelListener);
        }
    }

    public void removeCloseSchoolModelListener(OnCloseSchoolModelListener onCloseSchoolModelListener) {
        if (this.onCloseSchoolModelListenerList != null && onCloseSchoolModelListener != null) {
            this.onCloseSchoolModelListenerList.remove(onCloseSchoolModelListener);
        }
    }

    /**
     * Drops the whole list; the next add creates a new empty one.
     */
    public void clearListenerList() {
        onCloseSchoolModelListenerList=null;
    }

    public interface OnCloseSchoolModelListener {
        void onSuccess(String code);

        void onFail();
    }
}

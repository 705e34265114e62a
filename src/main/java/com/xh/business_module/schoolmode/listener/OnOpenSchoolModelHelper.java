/*
 * Fans out the outcome of opening school mode, as onSuccess or onFail, to every registered
 * listener in the order they were added. Registration creates the list on first use and skips null
 * and equal duplicates. Dispatching with no list, for example after clearListenerList, does
 * nothing.
 */
package com.xh.business_module.schoolmode.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 开启校园模式监听处理类
 */
public class OnOpenSchoolModelHelper {
    private List<OnOpenSchoolModelListener> onOpenSchoolModelListenerList;

    public void doOpenSchoolModelSuccess() {
        if (onOpenSchoolModelListenerList != null) {
            // A copy is iterated so that callbacks can add or remove listeners safely; those
            // changes only take effect on the next dispatch.
            List<OnOpenSchoolModelListener> temp = new ArrayList<>(onOpenSchoolModelListenerList);
            for (OnOpenSchoolModelListener onOpenSchoolModelListener : temp) {
                onOpenSchoolModelListener.onSuccess();
            }
        }
    }

    public void doOpenSchoolModelFail() {
        if (onOpenSchoolModelListenerList != null) {
            List<OnOpenSchoolModelListener> temp = new ArrayList<>(onOpenSchoolModelListenerList);
            for (OnOpenSchoolModelListener onOpenSchoolModelListener : temp) {
                onOpenSchoolModelListener.onFail();
            }
        }
    }

    public void addOpenSchoolModelListener(OnOpenSchoolModelListener onOpenSchoolModelListener) {
        if (onOpenSchoolModelListenerList == null) {
            onOpenSchoolModelListenerList = new ArrayList<>();
        }

        // A listener already present by equals is not added again, so repeated registration does
        // not cause repeated notification.
        if (onOpenSchoolModelListener != null && !onOpenSchoolModelListenerList.contains(onOpenSchoolModelListener)) {
            onOpenSchoolModelListenerList.add(onOpenSchoolModelListener);
        }
    }

    public void removeOpenSchoolModelListener(OnOpenSchoolModelListener onOpenSchoolModelListener) {
        if (this.onOpenSchoolModelListenerList != null && onOpenSchoolModelListener != null) {
            this.onOpenSchoolModelListenerList.remove(onOpenSchoolModelListener);
        }
    }

    /**
     * Setting the list to null rather than emptying it means the next add starts a fresh list.
     */
    public void clearListenerList() {
        onOpenSchoolModelListenerList=null;
    }

    public interface OnOpenSchoolModelListener {
        void onSuccess();

        void onFail();
    }
}

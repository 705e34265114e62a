/*
 * Holds a process-wide list of listeners for a desk-preparation change and calls each one's
 * onChange when doChange runs. Adding a listener also calls its onChange once straight away, so a
 * new listener starts in step with the current state.
 */
package com.xh.business_module.desktophelper;

import java.util.ArrayList;
import java.util.List;

//准备课桌状态同步帮助类
public class PrepareDeskChangeHelper {

    private static volatile PrepareDeskChangeHelper instance;
    private List<IDeskChangeListener> deskChangeListenerList;

    public static PrepareDeskChangeHelper getInstance() {
        if (instance == null) {
            synchronized (PrepareDeskChangeHelper.class) {
                if (instance == null) {
                    instance = new PrepareDeskChangeHelper();
                }
            }
        }

        return instance;
    }

    private PrepareDeskChangeHelper() {

    }

    public interface IDeskChangeListener {
        void onChange();
    }

    public void doChange() {
        if (deskChangeListenerList != null) {
            // Listeners are called in the order they were added, looping over the live list.
            for (IDeskChangeListener listener : deskChangeListenerList) {
                listener.onChange();
            }
        }
    }

    public void clearAll() {
        // Dropping the list makes doChange a no-op until the next add creates a new list.
        deskChangeListenerList = null;
    }

    public void addDeskChangeHelperListener(IDeskChangeListener listener) {
        if (deskChangeListenerList == null) {
            deskChangeListenerList = new ArrayList<>();
        }
        // A listener that is already in the list is not added twice, yet it still gets the
        // immediate onChange below.
        if (listener != null && !deskChangeListenerList.contains(listener)) {
            deskChangeListenerList.add(listener);
        }
        if (listener != null) {
            listener.onChange();
        }
    }

    public void removeDeskChangeHelperListener(IDeskChangeListener listener) {
        if (deskChangeListenerList == null) {
            return;
        }
        if (listener != null) {
            deskChangeListenerList.remove(listener);
        }
    }
}

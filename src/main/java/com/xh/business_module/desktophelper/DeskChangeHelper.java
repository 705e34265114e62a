/*
 * Keeps a process-wide set of listeners and notifies each of them whenever doDeskChange is called.
 * Each listener is added only once and null ones are ignored. clearListenerList drops them all, so
 * the next add starts a fresh list.
 */
package com.xh.business_module.desktophelper;

import java.util.ArrayList;
import java.util.List;

public class DeskChangeHelper {

    private static volatile DeskChangeHelper instance;
    private List<OnDeskChangeListener> onDeskChangeListenerList;

    public static DeskChangeHelper getInstance() {
        if (instance == null) {
            synchronized (DeskChangeHelper.class) {
                if (instance == null) {
                    instance = new DeskChangeHelper();
                }
            }
        }

        return instance;
    }

    private DeskChangeHelper() {
        //nothing to do
    }

    public interface OnDeskChangeListener {
        void onDeskChange();
    }

    public void doDeskChange() {
        if (onDeskChangeListenerList != null) {
            // Looping over a copy lets a listener add or remove listeners inside onDeskChange
            // without breaking the loop; such changes take effect from the next call.
            List<OnDeskChangeListener> copyList = new ArrayList<>(onDeskChangeListenerList);
            for (OnDeskChangeListener deskChangeListener : copyList) {
                deskChangeListener.onDeskChange();
            }
        }
    }

    public void addDeskChangeListener(OnDeskChangeListener onDeskChangeListener) {
        if (onDeskChangeListenerList == null) {
            onDeskChangeListenerList = new ArrayList<>();
        }

        // Duplicates are found with equals, so adding the same listener again keeps a single entry
        // and one notification per change.
        if (onDeskChangeListener != null && !onDeskChangeListenerList.contains(onDeskChangeListener)) {
            onDeskChangeListenerList.add(onDeskChangeListener);
        }
    }

    public void removeDeskChangeListener(OnDeskChangeListener onDeskChangeListener) {
        if (onDeskChangeListenerList == null) {
            return;
        }

        if (onDeskChangeListener != null) {
            onDeskChangeListenerList.remove(onDeskChangeListener);
        }
    }

    public void clearListenerList() {
        // Setting the list to null rather than emptying it makes doDeskChange do nothing until a
        // listener is added again.
        onDeskChangeListenerList = null;
    }
}

/*
 * Keeps a lazily created, duplicate-free list of toggle listeners and broadcasts a (result,
 * operate, msg) result to each of them in registration order. A null list means no listeners:
 * notify and remove do nothing until the first add creates the list, and clearing sets it back to
 * null.
 */
package com.xh.quickanswer.viewmodel.lister;

import java.util.ArrayList;
import java.util.List;

public class OnTogglePlayerQuickHelper {
    private List<OnToggleQuickListener> onToggleQuickListenerList;

    public void doToggleQuick(boolean result, int operate, String msg) {
        // Nothing has been registered yet, or the list was cleared, so there is no one to notify.
        if (onToggleQuickListenerList == null) return;
        // iterate over a copy so listeners may add or remove themselves while being notified
        List<OnToggleQuickListener> listeners = new ArrayList<>(onToggleQuickListenerList);
        for (OnToggleQuickListener listener : listeners) {
            listener.onResult(result, operate, msg);
        }
    }

    public void addToggleQuickListener(OnToggleQuickListener listener) {
        if (onToggleQuickListenerList == null) {
            onToggleQuickListenerList = new ArrayList<>();
        }

        if (listener == null) return;
        // Duplicates are found with contains, so a listener added twice is still notified only
        // once per broadcast.
        if (!onToggleQuickListenerList.contains(listener)) {
            onToggleQuickListenerList.add(listener);
        }
    }

    public interface OnToggleQuickListener {
        void onResult(boolean result, int value, String msg);
    }

    public void removeToggleQuickListener(OnToggleQuickListener listener) {
        if (onToggleQuickListenerList == null) return;

        if (listener == null) return;
        onToggleQuickListenerList.remove(listener);
    }

    public void clearListenerList() {
        onToggleQuickListenerList = null;
    }
}

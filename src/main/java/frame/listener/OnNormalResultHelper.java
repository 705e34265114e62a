/*
 * Keeps a lazily created list of result listeners, with no duplicates and no nulls, and passes
 * each doResult outcome to every listener registered at the moment of the call.
 */
package frame.listener;

import java.util.ArrayList;
import java.util.List;

public class OnNormalResultHelper {
    private List<OnResultListener> onResultListenerList;

    public void doResult(boolean isOK, String msg) {
        if (onResultListenerList != null) {
            // Iterating a copy means a listener that removes itself, or adds another, inside
            // onResult does not change the list being looped over.
            List<OnResultListener> copyList = new ArrayList<>();
            copyList.addAll(onResultListenerList);
            for (OnResultListener listener : copyList) {
                listener.onResult(isOK, msg);
            }
        }
    }


    public void addResultListener(OnResultListener listener) {
        if (onResultListenerList == null) {
            onResultListenerList = new ArrayList<>();
        }
        if (listener != null && !onResultListenerList.contains(listener)) {
            onResultListenerList.add(listener);
        }
    }

    public void removeResultListener(OnResultListener listener) {
        if (onResultListenerList != null && listener != null) {
            onResultListenerList.remove(listener);
        }
    }

    public void clearListenerList() {
        // The list is dropped rather than emptied, so the next addResultListener builds a fresh
        // one.
        onResultListenerList = null;
    }

    public interface OnResultListener {
        void onResult(boolean isOk, String msg);
    }


}

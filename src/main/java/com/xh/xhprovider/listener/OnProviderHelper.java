/*
 * Keeps a lazily created list of listeners and hands each incoming provider message to every
 * registered one, in the order they were added. The list stays null until the first add and
 * becomes null again after clearing, so dispatch and removal both handle the null state.
 */
package com.xh.xhprovider.listener;

import com.xh.xhprovider.bean.ProviderMsgBean;

import java.util.ArrayList;
import java.util.List;

public class OnProviderHelper {

    private List<OnProviderListener> onProviderListenerList;

    public void doProviderMsg(ProviderMsgBean providerMsgBean) {
        if (onProviderListenerList == null) {
            return;
        }
        // Iterating over a copy lets a listener add or remove listeners from inside its callback
        // without disturbing this loop.
        List<OnProviderListener> listeners = new ArrayList<>(onProviderListenerList);
        for (OnProviderListener listener : listeners) {
            listener.doProviderMsg(providerMsgBean);
        }
    }

    public void addProviderListener(OnProviderListener onProviderListener) {
        if (onProviderListenerList == null) {
            onProviderListenerList = new ArrayList<>();
        }
        if (onProviderListener != null && !onProviderListenerList.contains(onProviderListener)) {
            onProviderListenerList.add(onProviderListener);
        }
    }

    public void removeProviderListener(OnProviderListener onProviderListener) {
        if (onProviderListenerList != null && onProviderListener != null) {
            onProviderListenerList.remove(onProviderListener);
        }
    }

    public void clearListenerList() {
        onProviderListenerList = null;
    }

    public interface OnProviderListener {
        void doProviderMsg(ProviderMsgBean providerMsgBean);
    }
}

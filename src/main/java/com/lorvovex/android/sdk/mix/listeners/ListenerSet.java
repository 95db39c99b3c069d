/*
 * Holds lifecycle listeners in a lazily created HashSet, so adding the same instance twice keeps
 * one entry and dispatch order is unspecified.
 */
package com.lorvovex.android.sdk.mix.listeners;

import java.util.HashSet;
import java.util.Set;

public class ListenerSet {
    public Set<Listener> listeners;

    public void dispatchOpen() {
        Set<Listener> listenerList = listeners;
        if (listenerList != null) {
            for (Listener listener : listenerList) {
                listener.onOpen();
            }
        }
    }

    public void addListener(Listener listener) {
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        listeners.add(listener);
    }

    /**
     * Listeners are cleared after close is delivered, so each must be added again to hear the next
     * open.
     */
    public void dispatchClose() {
        Set<Listener> listenerList = listeners;
        if (listenerList != null) {
            for (Listener listener : listenerList) {
                listener.onClose();
            }
            listeners.clear();
        }
    }
}

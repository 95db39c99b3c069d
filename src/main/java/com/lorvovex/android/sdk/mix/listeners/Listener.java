/*
 * Pair of lifecycle hooks, fired when a view opens and closes.
 */
package com.lorvovex.android.sdk.mix.listeners;

public interface Listener {
    void onOpen();

    void onClose();
}

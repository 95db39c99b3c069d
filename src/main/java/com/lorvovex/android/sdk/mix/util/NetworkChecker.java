/*
 * Reports whether the device has a connected network. from looks up the system ConnectivityManager
 * once per checker, and isAvailable asks it afresh on every call.
 */
package com.lorvovex.android.sdk.mix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkChecker {
    private final ConnectivityManager connectivityManager;

    private NetworkChecker(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkChecker from(Context context) {
        return new NetworkChecker(context);
    }

    /**
     * True while the active network is connected.
     */
    public boolean isAvailable() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, and that counts as unavailable instead of
        // throwing.
        return info != null && info.isConnected();
    }
}

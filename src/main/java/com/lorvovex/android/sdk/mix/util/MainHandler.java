package com.lorvovex.android.sdk.mix.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper for the whole SDK.
 */
public final class MainHandler {
    private static Handler handler;

    public static synchronized Handler get() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}

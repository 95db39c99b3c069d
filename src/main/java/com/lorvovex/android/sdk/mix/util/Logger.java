package com.lorvovex.android.sdk.mix.util;

import android.util.Log;

/**
 * SDK log over android.util.Log under the tag "ApolloSDK". Messages with args are formatted with
 * String.format. Debug lines are written only when the tag is loggable at DEBUG when init runs
 * (adb shell setprop log.tag.ApolloSDK DEBUG).
 */
public final class Logger {
    private static final String TAG = "ApolloSDK";
    private static boolean debug;

    public static void init() {
        debug = Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void debug(String format, Object... args) {
        if (debug) {
            Log.d(TAG, format(format, args));
        }
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void e(Throwable throwable, String format, Object... args) {
        Log.e(TAG, format(format, args), throwable);
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}

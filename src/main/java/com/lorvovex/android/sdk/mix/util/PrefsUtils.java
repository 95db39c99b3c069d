package com.lorvovex.android.sdk.mix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the SDK's own preferences file.
 */
public final class PrefsUtils {
    private static final String PREFS_NAME = "apollo_sdk_prefs";

    /**
     * A null value removes the key.
     */
    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

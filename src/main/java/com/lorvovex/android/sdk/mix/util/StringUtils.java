package com.lorvovex.android.sdk.mix.util;

public final class StringUtils {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * null becomes "", anything else is returned as it is.
     */
    public static String orEmpty(String text) {
        return text == null ? "" : text;
    }
}

package com.lorvovex.android.sdk.mix.util;

import java.nio.charset.StandardCharsets;

public final class HashUtil {

    /**
     * 64-bit FNV-1a over the UTF-8 bytes; the same text always gives the same value.
     */
    public static long hash(String text) {
        long hash = 0xcbf29ce484222325L;
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            hash ^= b & 0xff;
            hash *= 0x100000001b3L;
        }
        return hash;
    }
}

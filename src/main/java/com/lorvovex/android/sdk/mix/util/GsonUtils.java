package com.lorvovex.android.sdk.mix.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * type is a Class or a TypeToken's type for generic targets. Malformed JSON throws
     * JsonSyntaxException.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}

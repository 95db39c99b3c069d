package com.lorvovex.android.sdk.mix.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks resources up by name in the host app's package, so the SDK needs no compiled R of its own.
 * A name that is not found gives id 0.
 */
public final class ResourceUtils {

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getStyleId(String name) {
        return getIdentifier(name, "style");
    }

    public static int getColorRes(String name) {
        return getIdentifier(name, "color");
    }

    /**
     * With args the string is used as a format, e.g. "%d秒后重新获取" with 59.
     */
    public static String getString(String name, Object... args) {
        Context context = AppContext.getContext();
        int id = getIdentifier(name, "string");
        return args.length == 0 ? context.getString(id) : context.getString(id, args);
    }

    public static Drawable getDrawable(String name) {
        return AppContext.getContext().getDrawable(getDrawableId(name));
    }

    private static int getIdentifier(String name, String type) {
        Context context = AppContext.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

/*
 * Shows a message from the given context as a short system toast through one static helper.
 */
package com.lorvovex.android.sdk.mix.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    /**
     * A short toast.
     */
    public static void show(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

package com.lorvovex.android.sdk.mix.util;

import android.content.Context;
import android.content.DialogInterface;

import com.lorvovex.android.sdk.mix.dialog.CommonDialog;

/**
 * CommonDialog shortcuts. iconRes is a drawable id (ResourceUtils.getDrawableId), -1 for no
 * icon; a null or empty title, message or button text leaves that part out.
 */
public final class DialogUtil {

    /**
     * Builds the dialog without showing it. The listeners must dismiss it themselves.
     */
    public static CommonDialog createAlertDialog(Context context, int iconRes, String title, CharSequence message,
                                                 String positiveText, DialogInterface.OnClickListener positiveListener,
                                                 String negativeText, DialogInterface.OnClickListener negativeListener) {
        return new CommonDialog.Builder(context)
                .setIconRes(iconRes)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }

    /**
     * Shows a dialog with one button.
     */
    public static void showDialog(Context context, int iconRes, String title, CharSequence message,
                                  String positiveText, DialogInterface.OnClickListener positiveListener) {
        createAlertDialog(context, iconRes, title, message, positiveText, positiveListener, null, null).show();
    }
}

package com.lorvovex.android.sdk.mix.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public final class DeviceIdUtils {
    private static final String KEY_ONLY_ID = "meta_only_id";

    /**
     * ANDROID_ID when the device has one; otherwise a random UUID made once and kept in the
     * preferences, so the id stays the same until the app's data is cleared.
     */
    public static String getOnlyId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!StringUtils.isEmpty(androidId)) {
            return androidId;
        }
        String id = PrefsUtils.get(context, KEY_ONLY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            PrefsUtils.put(context, KEY_ONLY_ID, id);
        }
        return id;
    }

    /**
     * null without READ_PHONE_STATE, and from Android 10 on, where ordinary apps can no longer
     * read it.
     */
    public static String getImei(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephonyManager.getImei() : telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}

package com.lorvovex.android.sdk.mix.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Version of an installed package, read through the PackageManager of AppContext.
 */
public final class AppInfo {

    /**
     * -1 when the package is not installed.
     */
    public static long getVersionCode(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        if (info == null) {
            return -1;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    /**
     * null when the package is not installed.
     */
    public static String getVersionName(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        return info == null ? null : info.versionName;
    }

    private static PackageInfo getPackageInfo(String packageName) {
        try {
            return AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

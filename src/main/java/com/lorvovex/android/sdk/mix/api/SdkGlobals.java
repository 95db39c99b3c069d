package com.lorvovex.android.sdk.mix.api;

import android.app.Application;
import android.content.Context;

import com.lorvovex.android.sdk.auth.model.SdkInitParam;
import com.lorvovex.android.sdk.mix.util.AppContext;
import com.lorvovex.android.sdk.mix.util.AppInfo;
import com.lorvovex.android.sdk.mix.util.HashUtil;
import com.lorvovex.android.sdk.mix.util.StringUtils;
import com.lorvovex.android.sdk.mix.analytics.Analytics;
import com.lorvovex.android.sdk.mix.model.SwitchConfig;
import com.lorvovex.android.sdk.mix.network.NetworkClient;

/**
 * Process-wide static state filled by init. The getters can be called before init without failing.
 */
public final class SdkGlobals {
    private static Context appContext;
    private static SdkInitParam initParam;
    private static SwitchConfig switchConfig;
    private static String packageName;
    private static long packageHash = -1L;

    public static void init(Context context, SdkInitParam param) {
        SdkGlobals.appContext = context.getApplicationContext();
        SdkGlobals.initParam = param;
        // The application context must be an Application, or the cast throws.
        AppContext.init((Application) appContext);
        NetworkClient.getInstance().init(context);
        Analytics.init(context);
    }

    public static void setSwitchConfig(SwitchConfig switchConfig) {
        SdkGlobals.switchConfig = switchConfig;
    }

    public static String getPackageName() {
        // Cached once non-empty. Before init it returns an empty name and looks again on the next
        // call.
        if (StringUtils.isEmpty(packageName)) {
            packageName = appContext != null ? appContext.getPackageName() : "";
        }
        return packageName;
    }

    public static String getPackageHash() {
        // -1 marks a hash not yet computed, so a hash equal to -1 is computed again on every call.
        // Like the name, it is kept only once the name is known.
        if (packageHash == -1 || StringUtils.isEmpty(packageName)) {
            packageHash = HashUtil.hash(getPackageName());
        }
        return String.valueOf(packageHash);
    }

    /**
     * The host app's version code, as sent in the common request params.
     */
    public static String getAppVersionCode() {
        return String.valueOf(AppInfo.getVersionCode(getPackageName()));
    }

    public static SdkInitParam getInitParam() {
        return initParam;
    }

    public static SwitchConfig getSwitchConfig() {
        // Never null. Until a config is set, each call returns a new default instance, so changes
        // made to it are not kept.
        return switchConfig != null ? switchConfig : new SwitchConfig();
    }
}

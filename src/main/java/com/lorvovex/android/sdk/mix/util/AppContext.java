package com.lorvovex.android.sdk.mix.util;

import android.app.Application;
import android.content.Context;

/**
 * Holds the host's Application, set by SdkGlobals.init. Both getters return null before that.
 */
public final class AppContext {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }
}

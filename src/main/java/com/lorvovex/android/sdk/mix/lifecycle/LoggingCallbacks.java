/*
 * Writes one info log line for every lifecycle callback, naming the activity. Because
 * ActivityTracker's listeners have this type, instances or subclasses can be added there, and
 * overrides keep the log line only if they call super.
 */
package com.lorvovex.android.sdk.mix.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorvovex.android.sdk.mix.util.Logger;

public class LoggingCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.info("onActivityCreated: %s", activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.info("onActivityDestroyed: %s", activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.info("onActivityPaused: %s", activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.info("onActivityResumed: %s", activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Only the activity is logged. The contents of outState are not.
        Logger.info("onActivitySaveInstanceState: %s", activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.info("onActivityStarted: %s", activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.info("onActivityStopped: %s", activity);
    }
}

/*
 * Keeps track of the app's activities by registering one lifecycle callback object with the
 * Application through init, which must get a non-null Application before anything is tracked. Each
 * event goes to every registered LoggingCallbacks listener. Creation pushes the activity onto the
 * front of a list, destruction removes it, and resume records it as the current activity through a
 * weak reference. One shared instance is reached through the static holder class.
 */
package com.lorvovex.android.sdk.mix.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ActivityTracker {
    /**
     * The newest created activity is at index 0. addFirst does not check for duplicates, and
     * remove drops only the first equal entry.
     */
    public final LinkedList<Activity> activityStack = new LinkedList<>();
    public Application application;
    /**
     * A copy-on-write set lets a listener add or remove listeners while a dispatch loop is
     * running, because the loop iterates a snapshot. Adding an equal listener twice has no effect.
     */
    public final Set<LoggingCallbacks> listeners = new CopyOnWriteArraySet<>();
    // Forwards every lifecycle event to the listeners and keeps the stack / current activity up to date
    public final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (LoggingCallbacks listener : listeners) {
                listener.onActivityCreated(activity, savedInstanceState);
            }

            // This runs after the listeners, so they do not yet find the new activity in the
            // stack.
            activityStack.addFirst(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (LoggingCallbacks listener : listeners) {
                listener.onActivityDestroyed(activity);
            }

            // This runs after the listeners, so the destroyed activity is still in the stack while
            // they run.
            activityStack.remove(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (LoggingCallbacks listener : listeners) {
                listener.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // This is set before the listeners run, so getCurrentActivity() called from a listener
            // already returns the resuming activity.
            setCurrentActivity(activity);

            for (LoggingCallbacks listener : listeners) {
                listener.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (LoggingCallbacks listener : listeners) {
                listener.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            for (LoggingCallbacks listener : listeners) {
                listener.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (LoggingCallbacks listener : listeners) {
                listener.onActivityStopped(activity);
            }
        }
    };

    public ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return Holder.getInstance();
    }

    /**
     * Does nothing until init has stored a non-null application.
     */
    public void unregister() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }

    /**
     * A weak reference, so the tracker does not keep a finished activity in memory. It is null
     * until the first resume and is not cleared on pause.
     */
    public WeakReference<Activity> currentActivity;

    public void setCurrentActivity(Activity currentActivity) {
        if (this.currentActivity != null) {
            // Clears the old reference object itself, so anyone still holding it gets null from
            // get().
            this.currentActivity.clear();
        }
        this.currentActivity = new WeakReference<>(currentActivity);
    }

    public void init(Application application) {
        // A null argument is stored too, so a later unregister() has no application to unregister
        // from.
        this.application = application;
        if (application != null) {
            // Since the field already holds the new application, this removes callbacks from it.
            // Calling init twice with the same application therefore leaves only one registration.
            unregister();
            this.application.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public void addListener(LoggingCallbacks listener) {
        listeners.add(listener);
    }

    public Activity getCurrentActivity() {
        // Returns null before any resume or after the activity has been garbage collected.
        return currentActivity != null ? currentActivity.get() : null;
    }

    public void removeListener(LoggingCallbacks listener) {
        listeners.remove(listener);
    }

    /**
     * The JVM creates INSTANCE only once, when Holder is first used.
     */
    public static class Holder {
        public static final ActivityTracker INSTANCE = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return INSTANCE;
        }
    }

}

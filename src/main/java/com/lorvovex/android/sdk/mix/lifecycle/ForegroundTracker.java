/*
 * Works out from activity counts when the whole app moves between foreground and background, and
 * tells the registered listeners. The tracker registers itself with an Application through
 * setApplication. Foreground is announced when the started count goes from 0 to 1 while
 * notifyForeground is set. Background is announced when nothing is started and inBackground is
 * true. After the last pause, a check runs 700 ms later on its own handler thread, so that
 * switching between activities does not count as going to the background.
 */
package com.lorvovex.android.sdk.mix.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * In milliseconds, the unit Handler.postDelayed uses.
     */
    private final static int NEW_ACTIVITY_CREATION_GRACE_TIME = 700;

    public final Handler handler;
    public int startedCount = 0;
    public int resumedCount = 0;
    public boolean inBackground = true;
    /**
     * Starts true, so the first start announces foreground. It is cleared after that announcement
     * and set again after a background announcement.
     */
    public boolean notifyForeground = true;
    public Application application;
    public final Set<Listener> listeners = new CopyOnWriteArraySet<>();

    // Runs after the grace time once no activity is resumed any more
    public final Runnable backgroundCheck = new Runnable() {
        @Override
        public void run() {
            markInBackground();
            notifyBackgroundIfNeeded();
        }
    };

    public static ForegroundTracker getInstance() {
        return ForegroundTracker.Holder.getInstance();
    }

    public ForegroundTracker() {
        HandlerThread handlerThread = new HandlerThread("RealNameSDK.Looper");
        handlerThread.start();
        // The delayed backgroundCheck runs on this thread, not on the thread that delivers
        // lifecycle callbacks.
        handler = new Handler(handlerThread.getLooper());
    }

    public final void markInBackground() {
        // If a resume came in during the delay, the app stays in the foreground.
        if (resumedCount == 0) {
            inBackground = true;
        }
    }

    public void setApplication(Application application) {
        this.application = application;
        if (application != null) {
            // Unregistering first means that repeated calls with the same application deliver each
            // event only once.
            application.unregisterActivityLifecycleCallbacks(this);
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Example: A pauses, resumedCount goes 1→0 and the check is posted. A then stops and
     * startedCount reaches 0, but inBackground is still false, so no notice yet. 700 ms later
     * backgroundCheck sets inBackground and sends the notice.
     */
    public final void notifyBackgroundIfNeeded() {
        if (startedCount == 0) {
            if (inBackground) {
                for (Listener listener : listeners) {
                    listener.onBecameBackground();
                }

                notifyForeground = true;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (startedCount == 0) {
            // A pause arriving while nothing is started clears the flag, so the next start sends
            // no foreground notice.
            notifyForeground = false;
        }

        if (resumedCount == 0) {
            inBackground = false;
        }

        // Clamped so that an unmatched pause cannot push the count below zero.
        if (--resumedCount < 0) {
            resumedCount = 0;
        }

        if (resumedCount == 0) {
            handler.postDelayed(backgroundCheck, NEW_ACTIVITY_CREATION_GRACE_TIME);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
        // Only the 0→1 transition matters. Example: A pauses at 0 ms and B resumes at 300 ms.
        // inBackground is false, so the pending check is removed and no background notice is sent.
        if (resumedCount == 1) {
            if (inBackground) {
                inBackground = false;
            } else {
                handler.removeCallbacks(backgroundCheck);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Example: with notifyForeground true, going from 0 to 1 started activity notifies every
        // listener and clears the flag. A second started activity, which makes the count 2, sends
        // nothing.
        if (startedCount == 1) {
            if (notifyForeground) {
                for (Listener listener : listeners) {
                    listener.onBecameForeground();
                }

                notifyForeground = false;
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped for the same reason as resumedCount before the background test.
        if (--startedCount < 0) {
            startedCount = 0;
        }

        notifyBackgroundIfNeeded();
    }

    public static class Holder {
        public static final ForegroundTracker INSTANCE = new ForegroundTracker();

        public static ForegroundTracker getInstance() {
            return INSTANCE;
        }
    }

    public interface Listener {
        void onBecameForeground();
        void onBecameBackground();
    }
}

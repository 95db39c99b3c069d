/*
 * Keeps one FloatingBall per activity and shows it while a user is logged in, skipping activities
 * whose class name falls in an excluded package. A single instance comes from getInstance.
 * registerFor shows the first ball and, if it was shown, hooks lifecycleCallbacks into
 * ActivityTracker. From then on each resumed activity gets its ball created or reshown, and each
 * destroyed one has its ball taken out of the map and destroyed. All balls share lastPositionY, so
 * a drag on one activity carries over to the next; removeAllBalls takes the balls down and unhooks
 * the callbacks.
 */
package com.lorvovex.android.sdk.mix.floatingball;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorvovex.android.sdk.mix.analytics.Analytics;
import com.lorvovex.android.sdk.mix.lifecycle.LoggingCallbacks;
import com.lorvovex.android.sdk.mix.lifecycle.ActivityTracker;
import com.lorvovex.android.sdk.mix.user.LoginManager;
import com.lorvovex.android.sdk.mix.util.DisplayUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public final class FloatingBallManager {

    /**
     * -1 marks that no position is known yet; showBall then starts the ball at 10dp.
     */
    public int lastPositionY = -1;
    /**
     * Keyed by the activity instance, so each activity has at most one ball; an entry holds its
     * activity until the entry is removed.
     */
    public final Map<Activity, FloatingBall> activityBalls = new HashMap<>();
    public Callback callback;
    /**
     * Copy-on-write, so the loop in isActivityExcluded can iterate while entries are added.
     */
    public final CopyOnWriteArraySet<String> excludedPackages = new CopyOnWriteArraySet<>();

    public FloatingBallManager() {
        excludedPackages.add("com.lorvovex.android.sdk");
    }

    /**
     * The holder class creates the single instance lazily, on first use of getInstance, through
     * class initialization.
     */
    public static class InstanceHolder {
        public static final FloatingBallManager INSTANCE = new FloatingBallManager();
    }

    public LoggingCallbacks lifecycleCallbacks = new LoggingCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            super.onActivityCreated(activity, savedInstanceState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            if (isActivityExcluded(activity)) {
                return;
            }

            // Removing the entry also lets the map let go of the activity.
            FloatingBall ball = activityBalls.remove(activity);
            if (ball != null) {
                ball.destroy();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            // No ball is shown before login; an activity that already has a ball gets it reshown
            // at the shared height.
            if (LoginManager.getInstance().isLoggedIn()) {
                showBall(activity);
            }
        }
    };

    public static FloatingBallManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    // activities whose class name contains one of the listed packages get no ball
    public final boolean isActivityExcluded(Activity activity) {
        // getCanonicalName returns null for anonymous or local classes, which the loop below
        // treats as not excluded.
        String className = activity != null ? activity.getClass().getCanonicalName() : "";

        for (String packageName : excludedPackages) {
            if (className != null && className.contains(packageName)) {
                return true;
            }
        }

        return false;
    }

    public void registerFor(Activity activity) {
        // The listener is added only when this first activity is not excluded, so an excluded
        // first activity leaves later resumes unobserved.
        if (showBall(activity)) {
            ActivityTracker.getInstance().addListener(lifecycleCallbacks);
        }
    }

    public void unregisterLifecycle() {
        ActivityTracker.getInstance().removeListener(lifecycleCallbacks);
    }

    public void removeAllBalls() {
        Iterator<Activity> iterator = activityBalls.keySet().iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Finishing activities are skipped and keep their entry; iterator.remove drops an
            // entry without breaking the loop.
            if (!activity.isFinishing()) {
                FloatingBall ball = activityBalls.get(activity);
                iterator.remove();
                ball.removeBall();
            }
        }
        unregisterLifecycle();
    }

    public final boolean showBall(Activity activity) {
        if (isActivityExcluded(activity)) {
            return false;
        }

        if (lastPositionY == -1) {
            lastPositionY = DisplayUtils.dp2px(activity, 10);
        }

        FloatingBall ball;

        if (activityBalls.get(activity) == null) {
            ball = new FloatingBall(activity);
            // The listener reads callback at click time, so a callback set after the ball is
            // created is still used.
            ball.setClickListener(new FloatingBall.OnBallClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.track("event_apollo_user_center_floating_ball_click");
                    if (callback != null) {
                        callback.onBallClicked();
                    }
                }
            });
            activityBalls.put(activity, ball);
        } else {
            ball = activityBalls.get(activity);
        }

        if (ball != null) {
            ball.show();
        }
        // True for any activity that is not excluded, whether its ball was new or already existed.
        return true;
    }

    public interface Callback {
        void onBallClicked();
    }

}

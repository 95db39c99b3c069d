/*
 * Counts down a child's remaining play time on the main thread and, when it reaches zero, shows a
 * dialog that closes the activity task and exits the game. It listens for foreground and
 * background changes through ForegroundTracker. If time runs out in the background, the dialog is
 * held until the app returns to the foreground. start resets and restarts the countdown; the
 * instance is a lazily created singleton.
 */
package com.lorvovex.android.sdk.mix.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorvovex.android.sdk.mix.util.DialogUtil;
import com.lorvovex.android.sdk.mix.util.GameExitHelper;
import com.lorvovex.android.sdk.mix.util.Logger;
import com.lorvovex.android.sdk.mix.lifecycle.ActivityTracker;
import com.lorvovex.android.sdk.mix.lifecycle.ForegroundTracker;

public class PlayTimeLimiter implements ForegroundTracker.Listener {
    private static PlayTimeLimiter instance;
    private long remainingMillis;
    /**
     * This is set while the app is in the background and cleared on return to the foreground.
     */
    private boolean timeUpPending = false;
    private boolean showDialogOnResume = false;
    private String message;

    // Counts down once per second; if time runs out while in the background, the dialog waits for the next resume.
    private final Handler tickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each tick subtracts one second. For example, start(2500) gives 1500 and then 500,
            // and time runs out on the third tick at -500, about 3 s after start.
            PlayTimeLimiter.this.remainingMillis -= 1000L;
            Logger.debug("child playing time left:" + remainingMillis);
            if (remainingMillis <= 0) {
                if (timeUpPending) {
                    showDialogOnResume = true;
                } else {
                    showExitDialog();
                }
            } else {
                // The next tick is scheduled only while time remains, so the countdown stops once
                // time is up.
                sendEmptyMessageDelayed(1, 1000L);
            }
        }
    };

    public static PlayTimeLimiter getInstance() {
        if (instance == null) {
            synchronized (PlayTimeLimiter.class) {
                if (instance == null) {
                    instance = new PlayTimeLimiter();
                }
            }
        }
        return instance;
    }

    public void start(long remainingMillis, String message) {
        Logger.debug("start countdown child playing time left:" + remainingMillis);
        // This clears a dialog left pending from an earlier countdown.
        showDialogOnResume = false;
        ForegroundTracker.getInstance().addListener(this);
        this.remainingMillis = remainingMillis;
        this.message = message;
        // Any queued tick is dropped, so calling start again never runs two countdowns at once.
        tickHandler.removeCallbacksAndMessages(null);
        tickHandler.sendEmptyMessageDelayed(1, 1000L);
    }

    @Override
    public void onBecameForeground() {
        timeUpPending = false;
        if (showDialogOnResume) {
            showDialogOnResume = false;
            // The dialog that was postponed while in the background is shown now.
            showExitDialog();
        }
    }

    @Override
    public void onBecameBackground() {
        timeUpPending = true;
    }

    private void showExitDialog() {
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // With no tracked activity, no dialog appears, and since ticking has stopped it is not
        // retried.
        if (activity == null) {
            return;
        }
        DialogUtil.showDialog(activity, -1, "提示", this.message, "好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finishAffinity closes this task's activities before the game process is exited.
                activity.finishAffinity();
                GameExitHelper.exit();
            }
        });
    }
}

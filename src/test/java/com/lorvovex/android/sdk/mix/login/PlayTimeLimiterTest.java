/*
 * Checks that the child play-time countdown keeps running while the game is in the background, but
 * that its exit dialog waits until the game comes back. It logs in a new phone account on the
 * authorize screen, with the activity lifecycle driven by hand, and submits a child's real name.
 * It then stops the game, idles the main looper past the allowance and restarts the game.
 */
package com.lorvovex.android.sdk.mix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.lorvovex.android.sdk.SdkTestBase;
import com.lorvovex.android.sdk.auth.ApolloSDK;
import com.lorvovex.android.sdk.auth.internal.ui.account.AuthorizeActivity;
import com.lorvovex.android.sdk.mix.lifecycle.ForegroundTracker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** In its own class: the foreground tracking counts every activity of the test JVM. */
public class PlayTimeLimiterTest extends SdkTestBase {

    @Test
    public void timeRunningOutInTheBackgroundShowsTheExitDialogBackInTheForeground() {
        // Five seconds of allowance, so the six-second idle below uses it up while the game is
        // stopped.
        server.setChildAllowanceMs(5_000);
        initSdk();
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        LoginResult login = new LoginResult();
        ApolloSDK.getInstance().login(game.get(), login);
        idle();
        ActivityController<AuthorizeActivity> authorize = Robolectric.buildActivity(
                AuthorizeActivity.class, shadowOf(app).getNextStartedActivity());
        // The game pauses before the authorize screen sets up and resumes only after that screen
        // pauses, the order a real screen switch gives the foreground tracking.
        game.pause();
        authorize.setup();
        enterPhoneAndCode(authorize.get(), newPhone());
        await("phone login", authorize.get()::isFinishing);
        authorize.pause();
        game.resume();
        authorize.stop().destroy();

        submitRealName(game.get(), "张三", CHILD_CARD);
        await("login result", login::done);
        clickLatestDialog("btn_dlg_positive");

        game.pause().stop();
        // Idles the looper in 100 ms steps until the tracker's notifyForeground flag reads true,
        // so the background has been seen before time is spent.
        await("the game in the background", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ForegroundTracker.getInstance().notifyForeground;
        });
        Dialog timeLeft = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Still the dialog from before the six-second idle: nothing new is shown while the game is
        // in the background.
        assertSame(timeLeft, ShadowDialog.getLatestDialog());

        // The restart brings the game to the foreground, where the exit message must now appear.
        game.restart();
        idle();
        assertEquals("您今天的游戏时间已用完，请注意休息，合理安排游戏时间", latestDialogMessage());
    }
}

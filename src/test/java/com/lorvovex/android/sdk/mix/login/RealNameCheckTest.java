/*
 * Checks the real-name step for child accounts. With time left, the login completes and the
 * remaining-time dialog shows; when the allowance runs out on the main looper, an exit dialog
 * finishes the game and kills the process. With no time left, only an exit dialog appears and the
 * login never reports done.
 */
package com.lorvovex.android.sdk.mix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;

import com.lorvovex.android.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

public class RealNameCheckTest extends SdkTestBase {

    @Test
    public void childGetsTheTimeLeftAndTheCountdownEndsInTheExitDialog() {
        // 90 s of allowance, shown as one minute left; the exit dialog must be absent at 85 s and
        // present at 90 s.
        server.setChildAllowanceMs(90_000);
        initSdk();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity game = controller.get();
        LoginResult login = loginByPhone(game, newPhone());
        controller.pause().resume(); // back in the game once the login screen closes
        submitRealName(game, "张三", CHILD_CARD);
        await("login result", login::done);
        assertEquals(true, login.user.isRealName);
        assertTrue(login.user.age < 18);
        assertEquals("由于您未达到18周岁，现进入未成年防沉迷系统，您今天的游戏时间还剩1分钟", latestDialogMessage());
        clickLatestDialog("btn_dlg_positive");

        // 85 s idled, still 5 s short of the 90 s allowance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(85));
        assertNotEquals("您今天的游戏时间已用完，请注意休息，合理安排游戏时间", latestDialogMessage());
        // Five more seconds reach the 90 s total, and the time-used-up dialog replaces the earlier
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("您今天的游戏时间已用完，请注意休息，合理安排游戏时间", latestDialogMessage());
        clickLatestDialog("btn_dlg_positive");
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void childWithNoTimeLeftGetsOnlyTheExitDialog() {
        // Zero allowance: the exit dialog takes the place of the login answer, so login.done()
        // stays false.
        server.setChildAllowanceMs(0);
        Activity game = startGame();
        initSdk();
        LoginResult login = loginVerified(game, newPhone(), CHILD_CARD);
        await("the exit dialog", () -> "您今天的游戏时间已用完，请明天再来".equals(latestDialogMessage()));
        clickLatestDialog("btn_dlg_positive");
        assertFalse(login.done());
        assertTrue(game.isFinishing());
    }
}

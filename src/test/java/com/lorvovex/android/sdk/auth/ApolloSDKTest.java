/*
 * Tests the SDK entry point end to end against the server kept in SdkTestBase's `server` field.
 * They cover init argument checks, init failing while the server is down, phone login through the
 * real-name step, the anti-addiction switch, event reporting, and a stored session across logout,
 * destroy and a second init. Each test calls initSdk, starts a game activity, calls login and then
 * awaits the callback, since server replies arrive asynchronously. Tests that stop the server
 * restart it on the same port, so `server` points at a running server again afterwards.
 */
package com.lorvovex.android.sdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lorvovex.android.sdk.SdkTestBase;
import com.lorvovex.android.sdk.auth.callback.OnInitCallback;
import com.lorvovex.android.sdk.auth.internal.ui.account.AuthorizeActivity;
import com.lorvovex.android.sdk.auth.model.SdkInitParam;
import com.lorvovex.android.sdk.mix.floatingball.FloatingBallManager;
import com.lorvovex.android.sdk.mix.lifecycle.ActivityTracker;
import com.lorvovex.android.sdk.mix.user.LoginManager;

import org.junit.Test;

import java.util.Arrays;

import sdkserver.StandInServer;

public class ApolloSDKTest extends SdkTestBase {

    /** Records the last init result. */
    private static class InitCode implements OnInitCallback {
        /**
         * Stays 0 until the callback runs, which is why the tests await `code != 0`; a real result
         * code of 0 could not be told apart from no answer.
         */
        int code;
        boolean success;

        @Override
        public void onInitResult(boolean isSuccess, int resultCode, String msg) {
            // The message is dropped and each call overwrites the fields, so one instance can
            // serve several init calls in a row.
            success = isSuccess;
            code = resultCode;
        }
    }

    @Test
    public void initRejectsMissingArgumentsAndLoginNeedsInit() {
        InitCode init = new InitCode();
        // No await follows, so these rejections are delivered synchronously: a null context gives
        // 9002.
        ApolloSDK.getInstance().initSDK(null, initParam(), init);
        assertEquals(9002, init.code);
        // A param carrying only a channel id is rejected with 9003, the same code as a null param
        // below.
        ApolloSDK.getInstance().initSDK(app, new SdkInitParam.Builder().setChannelId("c").build(), init);
        assertEquals(9003, init.code);
        ApolloSDK.getInstance().initSDK(app, null, init);
        assertEquals(9003, init.code);

        LoginResult login = new LoginResult();
        // Init never succeeded in this test, so login fails at once with 9001.
        ApolloSDK.getInstance().login(startGame(), login);
        assertEquals(9001, login.failCode);
    }

    @Test
    public void initFailsWhileTheServerIsDown() throws Exception {
        // The port is saved so the finally block can restart the server where the other tests look
        // for it.
        int port = server.getPort();
        server.stop();
        try {
            InitCode init = new InitCode();
            ApolloSDK.getInstance().initSDK(app, initParam(), init);
            // Init reaches the server off the test thread, so its failure is only seen after
            // polling.
            await("init result", () -> init.code != 0);
            assertFalse(init.success);
            // 555 is the code init reports when its request cannot reach the stopped server.
            assertEquals(555, init.code);
            // Lifecycle tracking is undone: a new activity is no longer followed.
            Activity game = startGame();
            // After a failed init the tracker stops following activities, so the newly started
            // game is not reported as current.
            assertNotSame(game, ActivityTracker.getInstance().getCurrentActivity());
            LoginResult login = new LoginResult();
            ApolloSDK.getInstance().login(game, login);
            assertEquals(9001, login.failCode);
        } finally {
            server = StandInServer.start(port, null);
        }
    }

    @Test
    public void phoneLoginReachesTheGame() {
        // initSdk returns the init result code; 200 is success.
        assertEquals(200, initSdk());
        Activity game = startGame();
        String phone = newPhone();
        LoginResult login = loginByPhone(game, phone);
        // The login chain only ends after an adult real-name submission, so the await has to come
        // after this step.
        submitRealName(game, "张三", ADULT_CARD);
        await("login result", login::done);
        assertEquals(0, login.failCode);
        assertNotNull(login.user.uid);
        // Phone accounts are named with a fixed prefix plus the phone from index 7 on; for an
        // 11-digit number such as 13800001234 that is the last four digits, 1234.
        assertEquals("手机用户" + phone.substring(7), login.user.nickname);
        assertTrue(FloatingBallManager.getInstance().activityBalls.containsKey(game));
    }

    @Test
    public void antiAddictionOffLogsInAtOnce() {
        // With the switch off, login completes before it returns (no await follows) and starts no
        // activity.
        server.setAntiAddictionSwitch(false);
        assertEquals(200, initSdk());
        LoginResult login = new LoginResult();
        ApolloSDK.getInstance().login(startGame(), login);
        assertNotNull(login.user);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loginEventsReachTheCollector() {
        // Event kinds accumulate across tests, so only kinds recorded after this index are
        // checked.
        int before = server.getEventKinds().size();
        server.setAntiAddictionSwitch(false);
        assertEquals(200, initSdk());
        ApolloSDK.getInstance().login(startGame(), new LoginResult());
        // containsAll ignores order and any extra kinds the SDK reports.
        await("the events", () -> server.getEventKinds().subList(before, server.getEventKinds().size())
                .containsAll(Arrays.asList("event_apollo_init", "event_apollo_init_result",
                        "event_apollo_login", "event_apollo_login_success")));
    }

    @Test
    public void storedSessionLogsInUntilLogoutAndDestroy() throws Exception {
        assertEquals(200, initSdk());
        Activity game = startGame();
        LoginResult first = loginByPhone(game, newPhone());
        submitRealName(game, "张三", ADULT_CARD);
        await("first login", first::done);

        // A stored session: my-info, the chain, success; no screen opens.
        LoginResult again = new LoginResult();
        // The stored session from the first login is reused, so no screen opens and the same uid
        // comes back already real-named.
        ApolloSDK.getInstance().login(game, again);
        await("second login", again::done);
        assertEquals(first.user.uid, again.user.uid);
        assertTrue(again.user.isRealName);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Logout removes every floating ball and clears the login state, so the next login shows
        // the authorize screen again.
        ApolloSDK.getInstance().logout();
        assertTrue(FloatingBallManager.getInstance().activityBalls.isEmpty());
        assertFalse(LoginManager.getInstance().isLoggedIn());
        ApolloSDK.getInstance().login(game, new LoginResult());
        nextStarted(AuthorizeActivity.class);

        // Destroy undoes init, so login is refused with 9001 just as before any init.
        ApolloSDK.getInstance().destroy();
        LoginResult refused = new LoginResult();
        ApolloSDK.getInstance().login(game, refused);
        assertEquals(9001, refused.failCode);

        // Init again: login works as before (the history screen logs in with the stored token).
        assertEquals(200, initSdk());
        LoginResult afterInit = new LoginResult();
        ApolloSDK.getInstance().login(game, afterInit);
        // After the second init the history screen's login button signs in with the stored token
        // and returns the first uid.
        click(nextStarted(AuthorizeActivity.class), "btn_login");
        await("login after a new init", afterInit::done);
        assertEquals(first.user.uid, afterInit.user.uid);

        // A stored session the server no longer knows (it lost its accounts): dropped, and the
        // login screen opens.
        int port = server.getPort();
        server.stop();
        server = StandInServer.start(port, null);
        ApolloSDK.getInstance().login(game, new LoginResult());
        // The server rejects the stored token asynchronously; peek waits without taking the
        // started intent, and get then takes it for the class check.
        await("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(AuthorizeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }
}

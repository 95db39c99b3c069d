/*
 * Drives the user center's switch-account button on a logged-in adult account and checks what the
 * registered listener hears. A switch logs out at once and opens the authorize screen in operate
 * mode 2. A new phone login plus real name then reports the new uid and the default nickname.
 * Closing the authorize screen on a second switch reports failure code 1001. The listener adds one
 * string per callback to heard, so the assertions compare the whole sequence and its order.
 */
package com.lorvovex.android.sdk.mix.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvovex.android.sdk.SdkTestBase;
import com.lorvovex.android.sdk.auth.ApolloSDK;
import com.lorvovex.android.sdk.auth.callback.OnUserCenterListener;
import com.lorvovex.android.sdk.auth.internal.ui.account.AuthorizeActivity;
import com.lorvovex.android.sdk.auth.internal.ui.usercenter.UserCenterActivity;
import com.lorvovex.android.sdk.auth.model.ApolloUserInfo;
import com.lorvovex.android.sdk.mix.user.LoginManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Switch account, from the user center's button. */
public class UserCenterTest extends SdkTestBase {

    /** What the registered user-center listener heard, in order. */
    private final List<String> heard = new ArrayList<>();

    private final OnUserCenterListener listener = new OnUserCenterListener() {
        @Override
        public void onLogout() {
            heard.add("logout");
        }

        @Override
        public void onSwitchUserSuccess(ApolloUserInfo user) {
            heard.add("switched " + user.uid + " " + user.nickname);
        }

        @Override
        public void onSwitchUserFail(int code, String message) {
            heard.add("failed " + code);
        }
    };

    @Test
    public void switchAccountLogsOutAndReportsTheNewAccountOrTheCancel() {
        loginAdult(newPhone());
        ApolloSDK.getInstance().registerUserCenterListener(listener);
        UserCenterActivity.start(game);
        // The game pauses before the user center is built, as a real screen switch does.
        gameController.pause();
        UserCenterActivity userCenter = nextStarted(UserCenterActivity.class);
        // A phone account has its phone bound: no bind item.
        assertEquals(Arrays.asList("查看实名"), texts(userCenter.gridLayout));

        // The logout is heard at once, before any new login, and the user center closes itself.
        click(userCenter, "btn_switch_account");
        assertEquals(Arrays.asList("logout"), heard);
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertTrue(userCenter.isFinishing());
        AuthorizeActivity authorize = nextStarted(AuthorizeActivity.class);
        // Operate mode 2 is the mode the authorize screen is opened with for a switch.
        assertEquals(2, AuthorizeActivity.getOperateMode());

        // Another account from the history screen's "other login"; the game comes back to the front.
        click(authorize, "btn_other_login");
        // phone.substring(7) below is the nickname's tail: for an 11-digit phone such as
        // 13912345678 it gives 5678.
        String phone = newPhone();
        enterPhoneAndCode(authorize, phone);
        await("the phone login", authorize::isFinishing);
        // The game must be resumed before the real-name dialog is filled on its screen.
        gameController.resume();
        idleFor(500);
        submitRealName(game, "李四", ADULT_CARD);
        // Two entries: the earlier logout plus the switch result.
        await("the switch result", () -> heard.size() == 2);
        assertEquals("switched " + LoginManager.getInstance().getUid() + " 手机用户" + phone.substring(7), heard.get(1));

        // Switching again and closing the authorize screen reports the cancel.
        UserCenterActivity.start(game);
        click(nextStarted(UserCenterActivity.class), "btn_switch_account");
        click(nextStarted(AuthorizeActivity.class), "btn_close");
        // Entries 2 and 3 belong to the second switch: its logout, then the cancel as code 1001.
        assertEquals(Arrays.asList("logout", "failed 1001"), heard.subList(2, 4));
    }
}

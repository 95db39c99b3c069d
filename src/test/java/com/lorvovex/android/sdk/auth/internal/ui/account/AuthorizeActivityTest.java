/*
 * Tests the authorize screen. Closing it cancels every pending login. The phone step needs eleven
 * digits and a ticked agreement before a code is sent, and its code step has a back button and a
 * resend button that stays off for 60 seconds. The visitor quick-game path goes through the
 * bind-phone and real-name dialogs.
 */
package com.lorvovex.android.sdk.auth.internal.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvovex.android.sdk.SdkTestBase;
import com.lorvovex.android.sdk.auth.internal.ui.view.UserAgreementView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import sdkserver.StandInServer;

public class AuthorizeActivityTest extends SdkTestBase {

    @Test
    public void closingTheScreenCancelsTheLogin() {
        initSdk();
        Activity game = startGame();
        // Login was started twice; both hear the cancel.
        LoginResult earlier = new LoginResult();
        // The first login stays pending while a second is started; closing the screen fails both
        // with 1001 and the message "cancel login".
        startLogin(game, earlier, AuthorizeActivity.class);
        LoginResult login = new LoginResult();
        AuthorizeActivity authorize = startLogin(game, login, AuthorizeActivity.class);
        click(authorize, "btn_close");
        assertEquals(1001, earlier.failCode);
        assertEquals(1001, login.failCode);
        assertEquals("cancel login", login.failMessage);
        assertTrue(authorize.isFinishing());
    }

    @Test
    public void phoneStepNeedsElevenDigitsAndTheAgreementThenBackAndResend() {
        initSdk();
        AuthorizeActivity authorize = startLogin(startGame(), new LoginResult(), AuthorizeActivity.class);
        String phone = newPhone();
        // Ten digits leave the get-code button disabled; the full number enables it.
        type(authorize, "et_phone_number", phone.substring(0, 10));
        assertFalse(find(authorize, "btn_phone_get_code").isEnabled());
        type(authorize, "et_phone_number", phone);
        assertTrue(find(authorize, "btn_phone_get_code").isEnabled());

        click(authorize, "btn_phone_get_code");
        // With the agreement unticked, a toast is shown and the screen stays on the phone step.
        assertEquals("请勾选用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertVisible(false, find(authorize, "include_ll_phone_code"));

        ((UserAgreementView) find(authorize, "view_agreement")).checkBox.setChecked(true);
        click(authorize, "btn_phone_get_code");
        await("the code step", () -> find(authorize, "include_ll_phone_code").getVisibility() == View.VISIBLE);
        assertEquals("验证码通过短信发送至 " + phone, ((TextView) find(authorize, "tv_phone_tip")).getText().toString());
        // Resend stays disabled right after a code is sent.
        assertFalse(find(authorize, "btn_get_verify_code_again").isEnabled());

        click(authorize, "ib_back");
        assertVisible(true, find(authorize, "include_ll_phone"));
        assertVisible(false, find(authorize, "include_ll_phone_code"));

        // Advancing the main looper by 60 seconds lets the resend countdown finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(find(authorize, "btn_get_verify_code_again").isEnabled());
        String firstCode = server.getSmsCode(StandInServer.SCENE_LOGIN, phone);
        click(authorize, "btn_get_verify_code_again");
        // The server keeps the latest code per scene and phone, so a changed value shows that a
        // second code was sent.
        await("a second code", () -> !firstCode.equals(server.getSmsCode(StandInServer.SCENE_LOGIN, phone)));
    }

    @Test
    public void quickGameLogsTheVisitorInAndSkippingTheBindGoesOn() {
        Activity game = startGame();
        LoginResult login = quickGame(game);
        find(dialogFragment(game, "BindPhoneDialogFragment"), "btn_skip").performClick();
        submitRealName(game, "张三", ADULT_CARD);
        await("login result", login::done);
        assertTrue(login.user.nickname.startsWith("游客"));
        // Visitor nicknames are a two-character prefix followed by the uid, so substring(2) yields
        // the uid.
        assertEquals(login.user.uid, login.user.nickname.substring(2));
    }
}

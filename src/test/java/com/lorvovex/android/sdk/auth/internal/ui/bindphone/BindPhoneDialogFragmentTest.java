/*
 * Tests the bind-phone dialog that the visitor quick-game login opens. The dialog sends an SMS for
 * the bind scene; a wrong code shows the server's failure message and leaves the dialog open, and
 * the right code binds the phone. The login chain then goes on to the real-name step and ends with
 * a visitor login.
 */
package com.lorvovex.android.sdk.auth.internal.ui.bindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lorvovex.android.sdk.SdkTestBase;
import com.lorvovex.android.sdk.mix.user.LoginManager;

import org.junit.Test;

import sdkserver.StandInServer;

public class BindPhoneDialogFragmentTest extends SdkTestBase {

    @Test
    public void visitorBindsAPhoneInTheLoginChainAndTheChainGoesOn() {
        Activity game = startGame();
        LoginResult login = quickGame(game);
        View dialog = dialogFragment(game, "BindPhoneDialogFragment");
        View submit = find(dialog, "btn_submit");
        String phone = newPhone();
        ((TextView) find(dialog, "et_phone_number")).setText(phone);
        find(dialog, "btn_get_verify_code").performClick();
        // The code is sent asynchronously, so the test waits until the server holds one for this
        // phone.
        await("the bind SMS", () -> server.getSmsCode(StandInServer.SCENE_BIND_PHONE, phone) != null);
        // Submit stays disabled while the code field is empty.
        assertFalse(submit.isEnabled());

        // A wrong code: the server's message, and the dialog stays for another try.
        String code = server.getSmsCode(StandInServer.SCENE_BIND_PHONE, phone);
        ((TextView) find(dialog, "et_verify_code")).setText(code.equals("000000") ? "111111" : "000000");
        submit.performClick();
        await("the failure", () -> "绑定失败".equals(latestDialogTitle()));
        assertEquals("验证码错误或已失效", latestDialogMessage());
        // Only the failure dialog is dismissed; the bind dialog stays for the retry.
        clickLatestDialog("btn_dlg_positive");

        ((TextView) find(dialog, "et_verify_code")).setText(code);
        assertTrue(submit.isEnabled());
        submit.performClick();
        await("the bind success dialog", () -> "绑定成功".equals(latestDialogTitle()));
        clickLatestDialog("btn_dlg_positive");
        assertTrue(LoginManager.getInstance().hasBindPhone());

        submitRealName(game, "张三", ADULT_CARD);
        await("login result", login::done);
        assertNotNull(login.user.uid);
        assertTrue(login.user.nickname.startsWith("游客"));
    }
}

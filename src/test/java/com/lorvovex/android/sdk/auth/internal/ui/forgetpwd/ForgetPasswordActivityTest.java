/*
 * Tests the forget-password page against a session account that has been given a name and
 * password. Empty or short input and a password reset before the code is verified each show a
 * toast. A verified SMS code moves the page to step 2, and back returns to the code step, which
 * then needs a new code. Matching passwords then reset the server-side password and show a success
 * dialog naming the account.
 */
package com.lorvovex.android.sdk.auth.internal.ui.forgetpwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lorvovex.android.sdk.SdkTestBase;
import com.lorvovex.android.sdk.mix.api.AuthApiClient;
import com.lorvovex.android.sdk.mix.model.AccountInfo;
import com.lorvovex.android.sdk.mix.network.Callback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sdkserver.StandInServer;

public class ForgetPasswordActivityTest extends SdkTestBase {

    /** Gives the session's account a name and password, as the register fragment's request does. */
    private static void bindAccountName(String name, String password) {
        // An array lets the anonymous callback write the result; 0 means no answer yet.
        final int[] code = {0};
        AuthApiClient.getInstance().resetPassword(name, password, new Callback<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo value) {
                code[0] = 200;
            }

            @Override
            public void onFailure(int failCode, String message) {
                code[0] = failCode;
            }
        });
        await("the account bind", () -> code[0] != 0);
        assertEquals(200, code[0]);
    }

    private static String next(ForgetPasswordActivity page) {
        click(page, "btn_next");
        // Validation failures are shown as toasts, so the latest toast is the page's answer to
        // "next".
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asks for the forget-password SMS, types it and verifies it with "next". */
    private static void verifyPhone(ForgetPasswordActivity page, String phone) {
        // The code from before the click is kept, so the wait passes only on a new code; this
        // matters on the second verification, when an old code is still stored.
        String before = server.getSmsCode(StandInServer.SCENE_FORGET_PASSWORD, phone);
        click(page, "btn_get_verify_code");
        await("the SMS", () -> {
            String sent = server.getSmsCode(StandInServer.SCENE_FORGET_PASSWORD, phone);
            return sent != null && !sent.equals(before);
        });
        type(page, "et_verify_code", server.getSmsCode(StandInServer.SCENE_FORGET_PASSWORD, phone));
        click(page, "btn_next");
        // Step 2 is the new-password step; verifying the code moves the page there asynchronously.
        await("the new-password step", () -> page.step == 2);
    }

    @Test
    public void aVerifiedPhoneSetsANewPasswordForItsAccount() {
        String phone = newPhone();
        loginAdult(phone);
        String name = "fp" + phone.substring(3);
        bindAccountName(name, "oldpass1");

        ForgetPasswordActivity page = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent(app, ForgetPasswordActivity.class)).setup().get();
        assertEquals("手机号不能为空", next(page));
        type(page, "et_phone_number", phone.substring(0, 10));
        assertEquals("请输入正确的手机号", next(page));
        type(page, "et_phone_number", phone);
        assertEquals("验证码不能为空", next(page));
        // Called on the presenter directly: with no verified code it only shows a toast.
        page.presenter.resetPassword("newpass1", "newpass1");
        assertEquals("先检验手机验证码", ShadowToast.getTextOfLatestToast());

        verifyPhone(page, phone);
        TextView title = find(page, "tv_title");
        TextView button = find(page, "btn_next");
        assertEquals("重置密码", title.getText().toString());
        assertEquals("提交", button.getText().toString());
        assertVisible(true, find(page, "ll_password_reset"));

        // Back returns to the code step; the code is used up, so a new one is needed.
        click(page, "iv_back");
        assertEquals("找回密码", title.getText().toString());
        assertEquals("下一步", button.getText().toString());
        assertVisible(true, find(page, "view_sms_verify_code"));
        assertVisible(false, find(page, "ll_password_reset"));
        // The resend countdown must finish before a new code can be requested.
        idleFor(60_000);
        verifyPhone(page, phone);

        type(page, "et_password", "newpass1");
        type(page, "et_password_again", "newpass2");
        assertEquals("两次输入的密码不一致", next(page));
        type(page, "et_password_again", "newpass1");
        click(page, "btn_next");
        await("the success dialog", () -> "修改成功".equals(latestDialogTitle()));
        // The message names the account, showing the server tied the verified phone to the name
        // bound earlier.
        assertEquals("账号" + name + "的新密码已经修改成功，请牢记!", latestDialogMessage());
        assertTrue(server.passwordMatches(name, "newpass1"));
        clickLatestDialog("btn_dlg_positive");
        assertTrue(page.isFinishing());
    }
}

package com.lorvovex.android.sdk.auth.internal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.lorvovex.android.sdk.SdkTestBase;
import com.lorvovex.android.sdk.auth.internal.ui.account.AuthorizeActivity;
import com.lorvovex.android.sdk.auth.internal.ui.forgetpwd.ForgetPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sdkserver.StandInServer;

public class LoginViewsTest extends SdkTestBase {

    @Test
    public void accountPasswordViewReportsValidity() {
        initSdk();
        Activity game = startGame();
        // The view is built directly with an empty attribute set rather than inflated from a
        // layout. The listener is called on each text change, so the last element of reports is
        // the current verdict.
        AccountPasswordView view = new AccountPasswordView(game, Robolectric.buildAttributeSet().build());
        final List<Boolean> reports = new ArrayList<>();
        view.setOnLoginPanelListener(reports::add);

        // These pairs bound the limits. A 3-character account fails and a 4-character one passes
        // with a 6-digit password, while a 5-digit password fails.
        view.accountEdit.setText("abc");
        view.passwordEdit.setText("123456");
        assertEquals(Boolean.FALSE, reports.get(reports.size() - 1));
        view.accountEdit.setText("abcd");
        assertEquals(Boolean.TRUE, reports.get(reports.size() - 1));
        view.passwordEdit.setText("12345");
        assertEquals(Boolean.FALSE, reports.get(reports.size() - 1));
        // getAccountName returns the typed account even when the latest report says the form is
        // invalid.
        assertEquals("abcd", view.getAccountName());
    }

    @Test
    public void smsViewSendsTheCodeForItsSceneAndCountsDown() {
        initSdk();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        TextView getCode = find(forget, "btn_get_verify_code");

        // A seven-digit number is rejected before any request is made, so only a toast appears and
        // the button stays enabled.
        type(forget, "et_phone_number", "1380013");
        click(forget, "btn_get_verify_code");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.isEnabled());

        String phone = newPhone();
        type(forget, "et_phone_number", phone);
        click(forget, "btn_get_verify_code");
        // Sending goes through the server asynchronously, so the test waits for the countdown
        // label instead of asserting at once.
        await("the countdown", () -> getCode.getText().toString().endsWith("秒后重新获取"));
        // The view sends for its activity's scene, so the code is stored under the forget-password
        // scene and nothing is stored under the login scene.
        assertEquals(6, server.getSmsCode(StandInServer.SCENE_FORGET_PASSWORD, phone).length());
        assertNull(server.getSmsCode(StandInServer.SCENE_LOGIN, phone));
        assertFalse(getCode.isEnabled());

        // Moving the main looper's clock on by 61 seconds lets the countdown run out, so the label
        // switches to the retry text and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // A reset during the countdown gives the button back.
        click(forget, "btn_get_verify_code");
        await("the second countdown", () -> getCode.getText().toString().endsWith("秒后重新获取"));
        // A reset in mid-countdown puts back the original label and enables the button without
        // waiting for the timer.
        forget.verifyCodeView.reset();
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // A number that is short when the countdown ends may be corrected afterwards.
        type(forget, "et_phone_number", phone);
        click(forget, "btn_get_verify_code");
        await("the third countdown", () -> getCode.getText().toString().endsWith("秒后重新获取"));
        // The field is shortened while the countdown runs. When the countdown ends, the button is
        // enabled whatever the field holds, so the user can correct the number afterwards.
        type(forget, "et_phone_number", "1380013");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void agreementViewTicksAndWarnsWhenUnticked() {
        initSdk();
        AuthorizeActivity.start(startGame(), 1);
        AuthorizeActivity authorize = nextStarted(AuthorizeActivity.class);
        UserAgreementView agreement = find(authorize, "view_agreement");
        // The box starts unticked, and showUnCheckedTip only raises the toast without changing its
        // state.
        assertFalse(agreement.isChecked());
        agreement.showUnCheckedTip();
        assertEquals("请勾选用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        agreement.checkBox.performClick();
        assertTrue(agreement.isChecked());
        // Child 1 of the agreement view is the text that carries the two link spans.
        assertEquals("我已同意《用户协议》和《隐私政策》", ((TextView) agreement.getChildAt(1)).getText().toString());
    }
}

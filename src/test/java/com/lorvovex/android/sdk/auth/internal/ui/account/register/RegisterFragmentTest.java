/*
 * Tests the register fragment inside an authorize screen that a logged-in session hosts. Field
 * rules show error rows and gate the submit button. A ticked agreement lets submit bind a name and
 * password to the session account, notify login listeners and close the screen. A second account
 * asking for the same name gets the server's message on the account row, and the screen stays
 * open.
 */
package com.lorvovex.android.sdk.auth.internal.ui.account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lorvovex.android.sdk.SdkTestBase;
import com.lorvovex.android.sdk.auth.ApolloSDK;
import com.lorvovex.android.sdk.auth.internal.ui.account.AuthorizeActivity;
import com.lorvovex.android.sdk.auth.internal.ui.view.UserAgreementView;
import com.lorvovex.android.sdk.mix.listener.LoginListenerManager;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class RegisterFragmentTest extends SdkTestBase {

    /** The authorize screen as host, with the register fragment in its content container. */
    private static AuthorizeActivity hostRegister() {
        // The activity is built without an intent, and setup runs it to the resumed state;
        // executePendingTransactions attaches the fragment before its views are looked up.
        AuthorizeActivity host = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
        host.getFragmentManager().beginTransaction()
                .replace(ResourceUtils.getId("fl_content"), new RegisterFragment())
                .commit();
        host.getFragmentManager().executePendingTransactions();
        idle();
        return host;
    }

    private static String shown(AuthorizeActivity host, String idName) {
        TextView view = find(host, idName);
        // Hidden error rows read as "", so an expected "" means no error is shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private static void fill(AuthorizeActivity host, String account, String password, String again) {
        type(host, "et_account_name", account);
        type(host, "et_password", password);
        type(host, "et_password_again", again);
    }

    @Test
    public void theRulesGateSubmitWhichBindsTheAccountAndATakenNameShowsTheServerMessage() {
        // A logged-in session is needed because submit binds the name to the current account.
        loginAdult(newPhone());
        final List<String> notified = new ArrayList<>();
        // The listener records success and code, so a single successful bind gives exactly "[true
        // 200]".
        LoginListenerManager.Listener listener = (success, code, message) -> notified.add(success + " " + code);
        LoginListenerManager.getInstance().addListener(listener);
        AuthorizeActivity host = hostRegister();
        View submit = find(host, "btn_submit");

        String accountHint = ResourceUtils.getString("apollo_hint_enter_register_account");
        // Each bad name shows the account hint; the case itself is the assertion message, so a
        // failure names it.
        for (String bad : new String[]{"abc", "1234", "ab_12"}) {
            type(host, "et_account_name", bad);
            assertEquals(bad, accountHint, shown(host, "tv_account_error"));
        }
        // "abcd" passes the account rule, but a five-character password shows the password tip.
        fill(host, "abcd", "12345", "12345");
        assertEquals("", shown(host, "tv_account_error"));
        assertEquals(ResourceUtils.getString("apollo_error_password_tips"), shown(host, "tv_password_error"));
        assertFalse(submit.isEnabled());
        // The prefix plus the phone from index 3 on keeps names unique per phone: 13800001234
        // gives reg00001234.
        String name = "reg" + newPhone().substring(3);
        fill(host, name, "123456", "123457");
        assertEquals(ResourceUtils.getString("apollo_error_password_not_equal"), shown(host, "tv_password_again_error"));
        assertFalse(submit.isEnabled());
        type(host, "et_password_again", "123456");
        assertTrue(submit.isEnabled());

        // The agreement must be ticked first; then the account is bound on the server.
        click(host, "btn_submit");
        assertEquals("请勾选用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());
        ((UserAgreementView) find(host, "view_agreement")).checkBox.setChecked(true);
        click(host, "btn_submit");
        await("the bind", host::isFinishing);
        assertEquals("[true 200]", notified.toString());
        assertTrue(server.passwordMatches(name, "123456"));
        // Removed so the listener does not hear logins in later steps or tests.
        LoginListenerManager.getInstance().removeListener(listener);

        // Another account asking for the same name: the server's 4005 message on the account row.
        ApolloSDK.getInstance().logout();
        LoginResult login = new LoginResult();
        ApolloSDK.getInstance().login(game, login);
        AuthorizeActivity authorize = nextStarted(AuthorizeActivity.class);
        click(authorize, "btn_other_login");
        enterPhoneAndCode(authorize, newPhone());
        submitRealName(game, "李四", ADULT_CARD);
        await("the second login", login::done);
        AuthorizeActivity second = hostRegister();
        fill(second, name, "654321", "654321");
        ((UserAgreementView) find(second, "view_agreement")).checkBox.setChecked(true);
        click(second, "btn_submit");
        // The refusal arrives asynchronously, and the screen stays open for another name.
        await("the server's answer", () -> shown(second, "tv_account_error").equals("该账号已被注册"));
        assertFalse(second.isFinishing());
    }
}

package com.lorvovex.android.sdk.auth.internal.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lorvovex.android.sdk.SdkTestBase;
import com.lorvovex.android.sdk.auth.ApolloSDK;
import com.lorvovex.android.sdk.auth.internal.ui.account.AuthorizeActivity;
import com.lorvovex.android.sdk.auth.internal.ui.realname.profile.RealNameProfileActivity;
import com.lorvovex.android.sdk.auth.internal.ui.view.UserAgreementView;
import com.lorvovex.android.sdk.mix.user.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import sdkserver.StandInServer;

public class UserCenterActivityTest extends SdkTestBase {

    @Test
    public void showsTheVisitorAndEachMenuItemDoesItsPart() {
        // A visitor: no phone; the login chain's bind-phone dialog is skipped, the real name given.
        initSdk();
        game = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        LoginResult login = new LoginResult();
        ApolloSDK.getInstance().login(game, login);
        idle();
        AuthorizeActivity authorize = nextStarted(AuthorizeActivity.class);
        ((UserAgreementView) find(authorize, "view_agreement")).checkBox.setChecked(true);
        click(authorize, "btn_quick_game");
        await("the visitor login", authorize::isFinishing);
        dialogFragment(game, "BindPhoneDialogFragment").findViewById(com.lorvovex.android.sdk.mix.util.ResourceUtils.getId("btn_skip")).performClick();
        submitRealName(game, "张三", ADULT_CARD);
        await("login result", login::done);
        // The session as it stands when the login's limits check failed: not verified yet.
        LoginManager.getInstance().getUserSession().myInfo.bindIdCard = false;

        UserCenterActivity.start(game);
        UserCenterActivity userCenter = nextStarted(UserCenterActivity.class);
        assertEquals(login.user.nickname, userCenter.nickNameView.getText().toString());
        assertTrue(login.user.nickname.startsWith("游客"));
        assertVisible(true, userCenter.tipsView);
        assertEquals(Arrays.asList("绑定账号", "实名登记"), texts(userCenter.gridLayout));

        // Real-name registration: the menu is rebuilt from the account, now verified.
        userCenter.gridLayout.getChildAt(1).performClick();
        submitRealName(userCenter, "张三", ADULT_CARD);
        await("the rebuilt menu", () -> texts(userCenter.gridLayout).contains("查看实名"));
        assertEquals(Arrays.asList("绑定账号", "查看实名"), texts(userCenter.gridLayout));

        // Bind: the bind-phone dialog; its success hides the tip and rebuilds the menu.
        userCenter.gridLayout.getChildAt(0).performClick();
        View bind = dialogFragment(userCenter, "BindPhoneDialogFragment");
        String phone = newPhone();
        ((TextView) find(bind, "et_phone_number")).setText(phone);
        find(bind, "btn_get_verify_code").performClick();
        await("the bind SMS", () -> server.getSmsCode(StandInServer.SCENE_BIND_PHONE, phone) != null);
        ((TextView) find(bind, "et_verify_code")).setText(server.getSmsCode(StandInServer.SCENE_BIND_PHONE, phone));
        find(bind, "btn_submit").performClick();
        await("the bind success", () -> "绑定成功".equals(latestDialogTitle()));
        clickLatestDialog("btn_dlg_positive");
        assertVisible(false, userCenter.tipsView);
        assertTrue(LoginManager.getInstance().hasBindPhone());
        // The bind item follows the phone binding: gone once a phone is bound.
        assertEquals(Arrays.asList("查看实名"), texts(userCenter.gridLayout));

        // View real name: the profile page.
        userCenter.gridLayout.getChildAt(0).performClick();
        nextStarted(RealNameProfileActivity.class);
    }
}

package com.lorvovex.android.sdk.auth.internal.ui.realname.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorvovex.android.sdk.SdkTestBase;
import com.lorvovex.android.sdk.auth.ApolloSDK;
import com.lorvovex.android.sdk.auth.internal.ui.usercenter.UserCenterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class RealNameProfileActivityTest extends SdkTestBase {

    /** Clicks the user center's "查看实名" entry and waits for the server's detail on the page. */
    private RealNameProfileActivity openProfile(UserCenterActivity userCenter) {
        userCenter.gridLayout.getChildAt(texts(userCenter.gridLayout).indexOf("查看实名")).performClick();
        RealNameProfileActivity profile = nextStarted(RealNameProfileActivity.class);
        await("the real-name detail", () -> profile.userNameView.getText().length() > 0);
        return profile;
    }

    /** Hands the finished page's result back to the user center, as the platform does. */
    private static void returnResult(RealNameProfileActivity profile, UserCenterActivity userCenter) {
        ShadowActivity shadow = shadowOf(profile);
        shadowOf(userCenter).receiveResult(new Intent(userCenter, RealNameProfileActivity.class),
                shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    @Test
    public void showsTheVerifiedIdentityAndBackToGameClosesTheUserCenterToo() {
        loginAdult(newPhone());
        // The game's next start: the stored session is checked against the server (fresh info).
        LoginResult again = new LoginResult();
        ApolloSDK.getInstance().login(game, again);
        await("the second login", again::done);
        UserCenterActivity.start(game);
        UserCenterActivity userCenter = nextStarted(UserCenterActivity.class);

        RealNameProfileActivity profile = openProfile(userCenter);
        assertEquals("张三", profile.userNameView.getText().toString());
        assertEquals(ADULT_CARD, profile.idNoView.getText().toString());

        // The back arrow closes only the profile.
        click(profile, "iv_back");
        assertTrue(profile.isFinishing());
        returnResult(profile, userCenter);
        assertFalse(userCenter.isFinishing());

        // "Back to game" closes the user center too.
        profile = openProfile(userCenter);
        click(profile, "btn_back_game");
        assertTrue(profile.isFinishing());
        returnResult(profile, userCenter);
        assertTrue(userCenter.isFinishing());
    }
}

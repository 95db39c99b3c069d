/*
 * Tests the real-name dialog in the phone login chain. Submit is enabled only once the name has at
 * least two characters and the card number has its full length. A card the server refuses shows
 * its toast and leaves the dialog open, and an adult card ends the login with a real-named user of
 * the expected age.
 */
package com.lorvovex.android.sdk.auth.internal.ui.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lorvovex.android.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;

public class RealNameDialogFragmentTest extends SdkTestBase {

    @Test
    public void submitNeedsANameAndACardAndAVerifiedAdultLogsIn() {
        initSdk();
        Activity game = startGame();
        LoginResult login = loginByPhone(game, newPhone());
        View dialog = dialogFragment(game, "RealNameDialogFragment");
        assertEquals("根据国家相关规定，游戏用户需进行实名认证，请填写您的真实身份信息",
                ((TextView) find(dialog, "tv_realname_tips")).getText().toString());
        TextView name = find(dialog, "et_realname_name");
        TextView card = find(dialog, "et_realname_cardno");
        View submit = find(dialog, "btn_submit");
        // A one-character name keeps submit disabled even with a valid card.
        name.setText("张");
        card.setText(ADULT_CARD);
        assertFalse(submit.isEnabled());
        name.setText("张三");
        // Fourteen characters are too short for the card field.
        card.setText(ADULT_CARD.substring(0, 14));
        assertFalse(submit.isEnabled());

        // A card the server refuses (no 13th month): its message, and the dialog stays.
        card.setText("110105194913310020");
        // The length rule passes here; the content is only checked by the server.
        assertTrue(submit.isEnabled());
        submit.performClick();
        await("the refusal", () -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(game.getFragmentManager().findFragmentByTag("RealNameDialogFragment").isAdded());

        submitRealName(game, "张三", ADULT_CARD);
        await("login result", login::done);
        assertNotNull(login.user.uid);
        assertTrue(login.user.isRealName);
        // The expected age is the whole years from 1949-12-31 to today, so it follows the date the
        // test runs.
        assertEquals(Period.between(LocalDate.of(1949, 12, 31), LocalDate.now()).getYears(), login.user.age);
    }
}

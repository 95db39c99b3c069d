/*
 * Tests the history login screen, fed by account records in AccountDao. The shown account is the
 * newest record, and a marker appears when it is also the most used. Logging in with a stored
 * token either succeeds and raises that record's use count, or fails, which drops the record and
 * switches to phone login. Its popup picks, deletes after a confirmation and adds accounts, and
 * deleting the last record also switches to phone login. Records are stored a few milliseconds
 * apart so their order by age is certain.
 */
package com.lorvovex.android.sdk.auth.internal.ui.account.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.widget.TextView;

import com.lorvovex.android.sdk.SdkTestBase;
import com.lorvovex.android.sdk.auth.ApolloSDK;
import com.lorvovex.android.sdk.auth.internal.ui.account.AuthorizeActivity;
import com.lorvovex.android.sdk.auth.internal.ui.account.login.PhoneLoginFragment;
import com.lorvovex.android.sdk.mix.db.AccountDao;
import com.lorvovex.android.sdk.mix.model.AccountHistoryEntity;
import com.lorvovex.android.sdk.mix.util.DisplayUtils;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;

import org.junit.Test;

public class HistoryLoginFragmentTest extends SdkTestBase {

    /** Stores a record whose token the server does not know. */
    private void storeRecord(String uuid, String nickName, int number) {
        AccountHistoryEntity record = new AccountHistoryEntity();
        record.uuid = uuid;
        // The server never issued this token, so a history login with it fails.
        record.token = "unknown-" + uuid;
        record.nickName = nickName;
        // number is the record's use count, which decides which record gets the common-used
        // marker.
        record.number = number;
        AccountDao.getInstance(app).insert(record);
    }

    private static Fragment shown(Activity authorize) {
        // fl_content holds whichever login fragment the authorize screen currently shows.
        return authorize.getFragmentManager().findFragmentById(ResourceUtils.getId("fl_content"));
    }

    private static void clickDelete(AccountHistoryPopup popup, int row) {
        // row is the child index in the popup's list, newest record first; idle runs the work the
        // click posts.
        popup.listView.getChildAt(row).findViewById(ResourceUtils.getId("iv_delete")).performClick();
        idle();
    }

    private static String shownNickName(Activity authorize) {
        return ((TextView) find(authorize, "tv_nick_name")).getText().toString();
    }

    private static boolean shownAsCommonUsed(Activity authorize) {
        // Index 2 of the compound drawables is the right-hand one, where the common-used marker
        // appears.
        return ((TextView) find(authorize, "tv_nick_name")).getCompoundDrawables()[2] != null;
    }

    @Test
    public void storedAccountLogsInWithItsTokenAndAnUnknownTokenGoesToPhoneLogin() throws Exception {
        Activity game = startGame();
        initSdk();
        LoginResult first = loginVerified(game, newPhone(), ADULT_CARD);
        await("first login", first::done);
        ApolloSDK.getInstance().logout();
        // The history record is written asynchronously after logout.
        await("the history record", () -> AccountDao.getInstance(app).count() == 1);
        Thread.sleep(5); // the next record must be newer
        // With 5 uses against the first account's 1, this record is both the newest and the most
        // used.
        storeRecord("900001", "旧账号", 5);

        // The newest record is shown; it is the most used one too.
        AuthorizeActivity authorize = startLogin(game, new LoginResult(), AuthorizeActivity.class);
        assertEquals("旧账号", shownNickName(authorize));
        assertTrue(shownAsCommonUsed(authorize));
        click(authorize, "btn_login");
        await("phone login", () -> find(authorize, "et_phone_number") != null);
        // The failed token login also deletes the record.
        assertNull(AccountDao.getInstance(app).findByUuid("900001"));
        click(authorize, "btn_close");

        LoginResult again = new LoginResult();
        AuthorizeActivity second = startLogin(game, again, AuthorizeActivity.class);
        assertEquals(first.user.nickname, shownNickName(second));
        assertTrue(shownAsCommonUsed(second));
        clickAgain(second, "btn_login");
        await("history login", again::done);
        assertEquals(first.user.uid, again.user.uid);
        // A successful history login adds one to the use count: 1 becomes 2.
        assertEquals(2, AccountDao.getInstance(app).findByUuid(first.user.uid).number);
    }

    @Test
    public void popupPicksDeletesWithConfirmAndAdds() throws Exception {
        // The older record has more uses (3) than the newer one (1), so the newer record is shown
        // without the marker.
        storeRecord("900001", "甲", 3);
        Thread.sleep(5);
        storeRecord("900002", "乙", 1);
        initSdk();
        AuthorizeActivity authorize = startLogin(startGame(), new LoginResult(), AuthorizeActivity.class);
        assertEquals("乙", shownNickName(authorize));
        assertFalse(shownAsCommonUsed(authorize));

        click(authorize, "ll_history_account");
        AccountHistoryPopup popup = ((HistoryLoginFragment) shown(authorize)).historyPopup;
        assertEquals(2, popup.listView.getChildCount());
        // The popup stands 14dp in from the window's left, so the panel is 14dp in from each side.
        assertEquals(authorize.getWindow().getDecorView().getWidth() - 2 * DisplayUtils.dp2px(app, 14f), popup.width);
        // Row 1 is the older record; picking it shows it with the marker, since it has the most
        // uses.
        popup.listView.getChildAt(1).performClick();
        idle();
        assertEquals("甲", shownNickName(authorize));
        assertTrue(shownAsCommonUsed(authorize));

        // Delete asks first; cancel keeps the record, confirm drops it.
        click(authorize, "ll_history_account");
        // Delete mode adds a delete button to each row, and tapping it asks for a confirmation
        // first.
        popup.deleteRecordButton.performClick();
        clickDelete(popup, 0);
        assertEquals("确定要删除该账号的登录记录吗?", latestDialogTitle());
        clickLatestDialog("btn_dlg_negative");
        assertEquals(2, AccountDao.getInstance(app).count());
        // Finish leaves delete mode, so delete mode is entered again before the second try.
        popup.finishButton.performClick();
        popup.deleteRecordButton.performClick();
        // Row 0 is the newer record, as the lookup for 900002 confirms, so the shown account stays
        // the older one.
        clickDelete(popup, 0);
        clickLatestDialog("btn_dlg_positive");
        assertNull(AccountDao.getInstance(app).findByUuid("900002"));
        assertEquals(1, popup.listView.getChildCount());
        assertEquals("甲", shownNickName(authorize));

        // Add opens phone login with a way back.
        popup.addAccountButton.performClick();
        idle();
        assertVisible(true, ((PhoneLoginFragment) shown(authorize)).backButton);
        click(authorize, "ib_back");
        assertEquals("甲", shownNickName(authorize));

        // The last record gone: phone login.
        click(authorize, "ll_history_account");
        // The popup is read again from the history fragment that is shown now, not taken from the
        // earlier reference.
        popup = ((HistoryLoginFragment) shown(authorize)).historyPopup;
        popup.deleteRecordButton.performClick();
        clickDelete(popup, 0);
        clickLatestDialog("btn_dlg_positive");
        assertEquals(0, AccountDao.getInstance(app).count());
        assertTrue(shown(authorize) instanceof PhoneLoginFragment);
    }
}

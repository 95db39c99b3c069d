package com.lorvovex.android.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvovex.android.sdk.auth.ApolloSDK;
import com.lorvovex.android.sdk.auth.internal.ui.account.AuthorizeActivity;
import com.lorvovex.android.sdk.auth.internal.ui.view.UserAgreementView;
import com.lorvovex.android.sdk.mix.click.ClickThrottle;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Drivers for the dialogs of the login chain. The dialog on top may be a DialogFragment's dialog
 * (no CommonDialog title), so the title here is null for it.
 */
public abstract class LoginChainTestBase extends SdkTestBase {

    /** A child's valid ID number (check digit correct): born 2015-06-01. */
    protected static final String CHILD_CARD = "110105201506010016";

    /** The CommonDialog on top: its title, or null when the top dialog is another kind. */
    protected static String topDialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View title = dialog == null ? null : dialog.findViewById(ResourceUtils.getId("tv_dlg_title"));
        return title == null ? null : ((TextView) title).getText().toString();
    }

    /** The CommonDialog on top: its message, or null when the top dialog is another kind. */
    protected static String topDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View message = dialog == null ? null : dialog.findViewById(ResourceUtils.getId("tv_dlg_message"));
        return message == null ? null : ((TextView) message).getText().toString();
    }

    /**
     * The content of the dialog fragment shown under this tag, once it shows. The clock moves on
     * meanwhile: the bind-phone step shows its dialog 200 ms later.
     */
    protected static View awaitDialogFragment(Activity activity, String tag) {
        await(tag, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return activity.getFragmentManager().findFragmentByTag(tag) != null;
        });
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag))
                .getDialog().getWindow().getDecorView();
    }

    /** Fills and submits the real-name dialog, then confirms its success dialog. */
    protected static void verifyRealName(Activity activity, String name, String cardNo) {
        View dialog = awaitDialogFragment(activity, "RealNameDialogFragment");
        ((TextView) find(dialog, "et_realname_name")).setText(name);
        ((TextView) find(dialog, "et_realname_cardno")).setText(cardNo);
        find(dialog, "btn_submit").performClick();
        await("the real-name success dialog", () -> "实名认证成功".equals(topDialogTitle()));
        clickLatestDialog("btn_dlg_positive");
    }

    /** Inits the SDK and logs a new phone account in up to real name, verified with this card. */
    protected LoginResult loginVerified(Activity game, String cardNo) {
        initSdk();
        LoginResult login = loginByPhone(game, newPhone());
        verifyRealName(game, "张三", cardNo);
        return login;
    }

    /**
     * Clicks a view whose listener drops a repeat click on the same id within 500 ms (of real
     * time), as a user's second click would be after a pause.
     */
    protected static void clickAgain(Activity activity, String idName) {
        ClickThrottle.mLastClickTime = 0;
        click(activity, idName);
    }

    /** Inits the SDK and logs this device's visitor in by quick game; the chain goes on. */
    protected LoginResult quickGame(Activity game) {
        initSdk();
        LoginResult login = new LoginResult();
        AuthorizeActivity authorize = startLogin(game, login, AuthorizeActivity.class);
        ((UserAgreementView) find(authorize, "view_agreement")).checkBox.setChecked(true);
        click(authorize, "btn_quick_game");
        await("visitor login", authorize::isFinishing);
        return login;
    }

    /** Starts a login from the game and returns the screen it opens. */
    protected <T extends Activity> T startLogin(Activity game, LoginResult result, Class<T> screen) {
        ApolloSDK.getInstance().login(game, result);
        idle();
        return nextStarted(screen);
    }
}

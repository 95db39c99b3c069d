package com.lorvovex.android.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvovex.android.sdk.mix.util.ResourceUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Drivers for tests that need a logged-in session and the screens it opens. */
public abstract class SessionTestBase extends SdkTestBase {
    /** The game's activity; its controller lets a test pause and resume it as the platform would. */
    protected ActivityController<Activity> gameController;
    protected Activity game;

    /** Inits the SDK, starts the game and logs an adult in by phone; returns the login result. */
    protected LoginResult loginAdult(String phone) {
        initSdk();
        gameController = Robolectric.buildActivity(Activity.class).setup();
        game = gameController.get();
        LoginResult login = loginByPhone(game, phone);
        realName(game, "张三", ADULT_CARD);
        await("login result", login::done);
        return login;
    }

    /** The CommonDialog on top: its title, or null when the top dialog is another kind (loading). */
    protected static String topDialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View title = dialog == null ? null : dialog.findViewById(ResourceUtils.getId("tv_dlg_title"));
        return title == null ? null : ((TextView) title).getText().toString();
    }

    /** As submitRealName, waiting past the loading dialog for the success dialog. */
    protected static void realName(Activity activity, String name, String cardNo) {
        await("the real-name dialog", () -> activity.getFragmentManager().findFragmentByTag("RealNameDialogFragment") != null);
        View dialog = ((DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("RealNameDialogFragment")).getDialog().getWindow().getDecorView();
        ((TextView) find(dialog, "et_realname_name")).setText(name);
        ((TextView) find(dialog, "et_realname_cardno")).setText(cardNo);
        find(dialog, "btn_submit").performClick();
        await("the real-name success dialog", () -> "实名认证成功".equals(topDialogTitle()));
        clickLatestDialog("btn_dlg_positive");
    }

    /** Runs the main looper's clock forward, for posts with a delay. */
    protected static void idleFor(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The texts of the TextViews under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        } else if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        return out;
    }
}

package com.lorvovex.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvovex.android.sdk.auth.ApolloSDK;
import com.lorvovex.android.sdk.auth.callback.OnInitCallback;
import com.lorvovex.android.sdk.auth.callback.OnLoginResultCallback;
import com.lorvovex.android.sdk.auth.internal.ui.account.AuthorizeActivity;
import com.lorvovex.android.sdk.auth.internal.ui.view.UserAgreementView;
import com.lorvovex.android.sdk.auth.model.ApolloUserInfo;
import com.lorvovex.android.sdk.auth.model.SdkInitParam;
import com.lorvovex.android.sdk.mix.click.ClickThrottle;
import com.lorvovex.android.sdk.mix.db.AccountDao;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import sdkserver.StandInServer;

/**
 * Shared test set-up: the stand-in server (one per test JVM; surefire forks a JVM per class, and
 * the SDK reads its server settings once), the SDK's init, and drivers for the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static StandInServer server;
    private static int phoneSequence;

    protected Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StandInServer.start(0, null);
            server.setSystemProperties();
        }
    }

    @Before
    public void openApp() {
        app = RuntimeEnvironment.getApplication();
        // Each test has its own data folder; the DAO reopens the database there.
        AccountDao.instance = null;
        server.setAntiAddictionSwitch(true);
        server.setChildAllowanceMs(60L * 60L * 1000L);
    }

    @After
    public void closeSdk() {
        ApolloSDK.getInstance().logout();
        ApolloSDK.getInstance().destroy();
        idle();
    }

    /** A fresh 11-digit phone number, so each test starts with a new account. */
    protected static String newPhone() {
        phoneSequence++;
        return String.format("138%04d%04d", (int) (ProcessHandle.current().pid() % 10000), phoneSequence);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(String what, BooleanSupplier condition) {
        await(what, 10_000, condition);
    }

    /** Runs the main looper until the condition holds; the server answers on other threads. */
    public static void await(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static SdkInitParam initParam() {
        return new SdkInitParam.Builder()
                .setChannelId("test-channel")
                .setUserAgreement("https://example.com/agreement")
                .setPrivacyPolicy("https://example.com/privacy")
                .build();
    }

    /** Inits the SDK against the stand-in server and returns the callback's code. */
    protected int initSdk() {
        final int[] code = {0};
        ApolloSDK.getInstance().initSDK(app, initParam(), new OnInitCallback() {
            @Override
            public void onInitResult(boolean isSuccess, int resultCode, String msg) {
                code[0] = resultCode;
            }
        });
        await("init result", () -> code[0] != 0);
        return code[0];
    }

    /** The game's own activity, which the SDK logs in from. */
    protected Activity startGame() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds and starts the activity the code under test asked for. */
    protected <T extends Activity> T nextStarted(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V find(Activity activity, String idName) {
        return (V) activity.findViewById(ResourceUtils.getId(idName));
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V find(View root, String idName) {
        return (V) root.findViewById(ResourceUtils.getId(idName));
    }

    protected static void click(Activity activity, String idName) {
        find(activity, idName).performClick();
        idle();
    }

    protected static void type(Activity activity, String idName, String text) {
        ((TextView) find(activity, idName)).setText(text);
        idle();
    }

    /** The CommonDialog on top: its message, or null when the top dialog is another kind. */
    protected static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(ResourceUtils.getId("tv_dlg_message"));
        return message == null ? null : message.getText().toString();
    }

    protected static void clickLatestDialog(String buttonIdName) {
        ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getId(buttonIdName)).performClick();
        idle();
    }

    /** Records what a login hands back. */
    public static class LoginResult implements OnLoginResultCallback {
        public ApolloUserInfo user;
        public int failCode;
        public String failMessage;

        @Override
        public void onLoginSuccess(ApolloUserInfo userInfo) {
            user = userInfo;
        }

        @Override
        public void onLoginFail(int code, String message) {
            failCode = code;
            failMessage = message;
        }

        public boolean done() {
            return user != null || failCode != 0;
        }
    }

    /** On the authorize screen: phone, agreement, get code, then the code the server sent. */
    protected void enterPhoneAndCode(AuthorizeActivity authorize, final String phone) {
        type(authorize, "et_phone_number", phone);
        ((UserAgreementView) find(authorize, "view_agreement")).checkBox.setChecked(true);
        click(authorize, "btn_phone_get_code");
        await("the login SMS", () -> find(authorize, "include_ll_phone_code").getVisibility() == View.VISIBLE);
        type(authorize, "et_verify_code", server.getSmsCode(StandInServer.SCENE_LOGIN, phone));
    }

    /** Starts login from the game and completes phone login; the chain goes on from there. */
    protected LoginResult loginByPhone(Activity game, String phone) {
        LoginResult result = new LoginResult();
        AuthorizeActivity authorize = startLogin(game, result, AuthorizeActivity.class);
        enterPhoneAndCode(authorize, phone);
        await("phone login", () -> authorize.isFinishing());
        return result;
    }

    /** An adult's valid ID number (check digit correct): born 1949-12-31. */
    protected static final String ADULT_CARD = "11010519491231002X";

    /** Fills and submits the real-name dialog shown on the activity, then confirms the success. */
    protected static void submitRealName(Activity activity, String name, String cardNo) {
        View dialog = dialogFragment(activity, "RealNameDialogFragment");
        ((TextView) find(dialog, "et_realname_name")).setText(name);
        ((TextView) find(dialog, "et_realname_cardno")).setText(cardNo);
        find(dialog, "btn_submit").performClick();
        await("the real-name success dialog", () -> "实名认证成功".equals(latestDialogTitle()));
        clickLatestDialog("btn_dlg_positive");
    }

    protected static String latestDialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A loading dialog (no title) may be the latest one for a while.
        TextView title = dialog == null ? null : dialog.findViewById(ResourceUtils.getId("tv_dlg_title"));
        return title == null ? null : title.getText().toString();
    }

    /** A child's valid ID number (check digit correct): born 2015-06-01. */
    protected static final String CHILD_CARD = "110105201506010016";

    /** The game's activity and its controller, which lets a test pause and resume it. */
    protected ActivityController<Activity> gameController;
    protected Activity game;

    /**
     * The content of the dialog fragment shown under this tag, once it shows. The clock moves on
     * meanwhile: the bind-phone step shows its dialog 200 ms later.
     */
    protected static View dialogFragment(Activity activity, String tag) {
        await(tag, () -> {
            idleFor(50);
            return activity.getFragmentManager().findFragmentByTag(tag) != null;
        });
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag))
                .getDialog().getWindow().getDecorView();
    }

    /** Runs the main looper's clock forward, for posts with a delay. */
    protected static void idleFor(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Logs a new phone account in from the game, verified with this card; the SDK is inited. */
    protected LoginResult loginVerified(Activity game, String phone, String cardNo) {
        LoginResult login = loginByPhone(game, phone);
        submitRealName(game, "张三", cardNo);
        return login;
    }

    /** Inits the SDK, starts the game and logs an adult in by phone; returns the login result. */
    protected LoginResult loginAdult(String phone) {
        initSdk();
        gameController = Robolectric.buildActivity(Activity.class).setup();
        game = gameController.get();
        LoginResult login = loginVerified(game, phone, ADULT_CARD);
        await("login result", login::done);
        return login;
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

    /**
     * Clicks a view whose listener drops a repeat click on the same id within 500 ms (of real
     * time), as a user's second click would be after a pause.
     */
    protected static void clickAgain(Activity activity, String idName) {
        ClickThrottle.mLastClickTime = 0;
        click(activity, idName);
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

    protected static void assertVisible(boolean visible, View view) {
        assertEquals(visible ? View.VISIBLE : View.GONE, view.getVisibility());
    }
}

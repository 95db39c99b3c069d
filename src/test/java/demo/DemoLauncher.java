/*
 * Runs the demo app end to end for a person reading the console. It sets the server settings,
 * launches the main activity, and makes a fixed sequence of AdSdkUtil calls, printing a JS> line
 * before each one. It also plays the player's taps on the login screen and the real-name dialog,
 * and prints each screen's visible texts and the contents of the three ad containers. Every wait
 * uses a 15 s limit, and the server log is read again on each poll, so the server may write its
 * lines after the launcher has started.
 */
package demo;

import static com.lorvovex.android.sdk.SdkTestBase.find;
import static com.lorvovex.android.sdk.SdkTestBase.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvovex.android.sdk.auth.internal.ui.account.AuthorizeActivity;
import com.lorvovex.android.sdk.auth.internal.ui.view.UserAgreementView;
import com.lorvovex.android.sdk.SdkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the demo game app under Robolectric against a separately started stand-in server and
 * plays the game engine's part: the JS calls a game makes. Each CallBackToJS is printed by the
 * engine's stand-in. The player's part on the SDK's screens (phone login, real name) is driven
 * too; the SMS code is read from the server's output, which its start command writes to
 * target/standin.log (-Ddemo.serverLog=... for another file). The three client settings come
 * from -D properties, or else from the SETTINGS line of that log. Not a test: its name keeps it
 * out of the normal suite.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoLauncher {
    /**
     * Never cached: logLines reads this file afresh on each call.
     */
    private final Path serverLog = Paths.get(System.getProperty("demo.serverLog", "target/standin.log"));

    @Test
    public void run() throws Exception {
        // Runs first so that the properties it sets are in place before MainActivity is built.
        useServerSettings();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        say("Launcher intent " + launch);
        // setup() takes the activity through create, start and resume; the SDK's init then
        // completes later and is awaited through isInitPlatform.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        showGame("Screen: " + main.getClass().getName() + " (the game's screen; the engine draws no views here)");
        await("the SDK's init", () -> AdSdkUtil.isInitPlatform);
        say("SDK init done");

        js("AgreePrivacy()");
        // Each js line only prints; the line after it makes the call itself.
        AdSdkUtil.AgreePrivacy();
        idle();
        say("  saved preference AdIDKey: " + main.getSharedPreferences("AdIDKey", Activity.MODE_PRIVATE).getAll());

        js("doLogin()");
        AdSdkUtil.doLogin();
        idle();
        // The login screen exists only as a started intent until it is built from that intent
        // here, which lets the launcher drive it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AuthorizeActivity login = Robolectric.buildActivity(AuthorizeActivity.class, next).setup().get();
        showScreen("Screen: " + login.getClass().getSimpleName(), login.getWindow().getDecorView());
        // 139 plus the clock's low eight digits, zero-padded: a millisecond time of 1700000012345
        // gives 12345, hence 13900012345, so separate runs rarely reuse a number.
        String phone = String.format("139%08d", System.currentTimeMillis() % 100_000_000L);
        say("Player: types " + phone + ", ticks the agreement, taps 获取验证码");
        ((TextView) find(login.getWindow().getDecorView(), "et_phone_number")).setText(phone);
        ((UserAgreementView) find(login.getWindow().getDecorView(), "view_agreement")).checkBox.setChecked(true);
        find(login.getWindow().getDecorView(), "btn_phone_get_code").performClick();
        // The code-entry view becomes visible only after the code request, and only then is the
        // server's log line for this phone awaited.
        await("the code step", () -> find(login.getWindow().getDecorView(), "include_ll_phone_code").getVisibility() == View.VISIBLE);
        showScreen("Screen: " + login.getClass().getSimpleName() + ", code step", find(login.getWindow().getDecorView(), "include_ll_phone_code"));
        String code = smsCode(phone);
        say("Player: types the SMS code " + code + " (read from " + serverLog + ")");
        ((TextView) find(login.getWindow().getDecorView(), "et_verify_code")).setText(code);
        // Typing the code alone completes the login; no submit tap is made.
        await("the login screen to close", login::isFinishing);

        // A new phone account meets the real-name dialog on the game's screen.
        await("the real-name dialog", () -> main.getFragmentManager().findFragmentByTag("RealNameDialogFragment") != null);
        // Looked up again after the wait; the dialog's window supplies the root view for find.
        View realName = ((DialogFragment) main.getFragmentManager().findFragmentByTag("RealNameDialogFragment"))
                .getDialog().getWindow().getDecorView();
        showScreen("Dialog", realName);
        say("Player: enters a name and an adult's ID number, taps 提交");
        ((TextView) find(realName, "et_realname_name")).setText("张三");
        ((TextView) find(realName, "et_realname_cardno")).setText("11010519491231002X");
        find(realName, "btn_submit").performClick();
        // The latest dialog counts as the answer only once it has a tv_dlg_title view.
        await("the real-name answer", () -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_dlg_title") != null);
        View answer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        showScreen("Dialog", answer);
        say("Player: taps 确定");
        find(answer, "btn_dlg_positive").performClick();
        // DeviceIdUtil.playerId is set once the game's login callback arrives, so a non-null value
        // marks the end of the login.
        await("appLoginCallBack", () -> DeviceIdUtil.playerId != null);
        idle();
        say("  player: uid=" + DeviceIdUtil.playerId + " nickname=" + DeviceIdUtil.playerName
                + " avatar='" + DeviceIdUtil.playerImg + "'");

        // With the player known, this doLogin answers without opening a login screen, as
        // MainActivityTest checks.
        js("doLogin()");
        AdSdkUtil.doLogin();
        idle();
        js("loadVideoAd()");
        AdSdkUtil.loadVideoAd();
        idle();
        js("showBanner(0, 0, 600, 90)");
        AdSdkUtil.showBanner(0, 0, 600, 90);
        idle();
        showGame("Screen: " + main.getClass().getSimpleName());
        js("hideNative()");
        AdSdkUtil.hideNative();
        idle();
        js("showInter()");
        AdSdkUtil.showInter();
        idle();
        js("showSplash()");
        AdSdkUtil.showSplash();
        idle();
        js("showNativeImage(0, 0, 300, 300) and showNativeIcon(0, 400, 100, 100)");
        AdSdkUtil.showNativeImage(0, 0, 300, 300);
        AdSdkUtil.showNativeIcon(0, 400, 100, 100);
        idle();
        showGame("Screen: " + main.getClass().getSimpleName()
                + " (native placement ids: image '" + AdSdkUtil.nativeImageId + "', icon '" + AdSdkUtil.nativeIconId + "')");
        js("ExitGame()");
        AdSdkUtil.ExitGame();
        // Under Robolectric the kill is only recorded, so the launcher can still print its result.
        say("  process killed: " + ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** The -D settings when given, else the ones the server printed. */
    private void useServerSettings() throws Exception {
        // An apollo.api.host given with -D skips the log entirely; otherwise every setting comes
        // from the log's SETTINGS line.
        if (System.getProperty("apollo.api.host") == null) {
            await("the SETTINGS line in " + serverLog + " (start the stand-in server first)", () -> settingsLine() != null);
            // Each -Dname=value token becomes a system property: the line "SETTINGS -Da.b=x -Dc=y"
            // sets a.b to x and c to y.
            Matcher m = Pattern.compile("-D([\\w.]+)=(\\S+)").matcher(settingsLine());
            while (m.find()) {
                System.setProperty(m.group(1), m.group(2));
            }
        }
        say("Stand-in server: " + System.getProperty("apollo.api.host"));
    }

    /**
     * Returns the first line that begins with "SETTINGS ", or null while the log has none.
     */
    private String settingsLine() {
        for (String line : logLines()) {
            if (line.startsWith("SETTINGS ")) {
                return line;
            }
        }
        return null;
    }

    private List<String> logLines() {
        try {
            // A missing or unreadable log reads as empty, so the awaits keep polling instead of
            // failing.
            return Files.exists(serverLog) ? Files.readAllLines(serverLog) : new ArrayList<>();
        } catch (java.io.IOException e) {
            return new ArrayList<>();
        }
    }

    /** The last login code the server printed for the phone ("SMS LOGIN phone code"). */
    private String smsCode(String phone) {
        // A one-element array lets the lambda store the code it finds.
        String[] code = {null};
        await("the SMS code in " + serverLog, () -> {
            for (String line : logLines()) {
                // Every matching line overwrites the last, so the newest code for this phone wins;
                // the code is the text after the last space, so "SMS LOGIN 13900012345 4821" gives
                // 4821.
                if (line.startsWith("SMS LOGIN " + phone + " ")) {
                    code[0] = line.substring(line.lastIndexOf(' ') + 1);
                }
            }
            return code[0] != null;
        });
        return code[0];
    }

    private static void js(String call) {
        say("JS> AdSdkUtil." + call);
    }

    private static void say(String line) {
        System.out.println(line);
    }

    /** The game's screen: what each ad container holds. */
    private static void showGame(String title) {
        say(title);
        say("  banner container: " + children(AdSdkUtil.mbannerAdContainer)
                + ", native image container: " + children(AdSdkUtil.mNativeImageAdContainer)
                + ", native icon container: " + children(AdSdkUtil.mNativeIconAdContainer));
    }

    /**
     * Each child prints as its simple class name and its layout size, so a 600 by 90 child ends in
     * 600x90; MATCH_PARENT shows as -1.
     */
    private static String children(ViewGroup group) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ViewGroup.LayoutParams p = child.getLayoutParams();
            names.add(child.getClass().getSimpleName() + " " + p.width + "x" + p.height);
        }
        return names.toString();
    }

    /** The texts shown on a screen, in layout order. */
    private static void showScreen(String title, View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        say(title + ": " + String.join(" | ", texts));
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view and its whole subtree are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Non-empty text is taken as it stands; an empty EditText contributes its hint in
            // brackets, and any other empty TextView contributes nothing.
            if (text.getText().length() > 0) {
                texts.add(text.getText().toString());
            } else if (view instanceof EditText && text.getHint() != null) {
                texts.add("[" + text.getHint() + "]");
            }
        }
        // Children are visited in index order, which gives the layout order of the printed texts.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** SdkTestBase's wait, with the launcher's longer timeout. */
    private static void await(String what, BooleanSupplier condition) {
        // Every wait in the launcher gets a 15 000 ms limit.
        SdkTestBase.await(what, 15_000, condition);
    }
}

/*
 * Tests the demo game's bridge class AdSdkUtil: launch wiring and SDK init, the login call and its
 * JS answers, privacy consent, rewarded video, the banner, interstitial, splash and native
 * placements, and exit plus navigation-bar detection. Each test launches MainActivity from the
 * package's launch intent. Results are read from static state: the JS calls recorded in
 * ExportJavaFunction.calls, the ad SDK's lists of failing and shown placements, and the flags in
 * AdSdkUtil and DeviceIdUtil.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adventure.ggmnq.youqu2022.bytedance.R;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATSDK;
import com.anythink.nativead.api.ATNativeAdView;
import com.lorvovex.android.sdk.SdkTestBase;
import com.lorvovex.android.sdk.auth.internal.ui.account.AuthorizeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemProperties;

import layaair.game.browser.ExportJavaFunction;

public class MainActivityTest extends SdkTestBase {

    @Before
    public void freshGame() {
        // The demo keeps its state in statics, which outlive a test in this JVM.
        AdSdkUtil.hasInitADSDK = AdSdkUtil.isInitAd = AdSdkUtil.isInitPlatform = AdSdkUtil.isAgreePrivacy = false;
        DeviceIdUtil.playerId = DeviceIdUtil.playerName = DeviceIdUtil.playerImg = null;
        // The two native placement ids get fixed values each test, so DemoLauncher-style runs that
        // change them cannot leak in.
        AdSdkUtil.nativeImageId = "native-image";
        AdSdkUtil.nativeIconId = "native-icon";
        ExportJavaFunction.calls.clear();
        ATSDK.failPlacements.clear();
        ATSDK.shownPlacements.clear();
    }

    /** Starts the app as the home screen does: the package's launch intent. */
    private MainActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the launcher entry points anywhere but MainActivity.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The last call into JS, as "method(value)". */
    private static String lastCall() {
        // Throws if no call has been recorded; callers use it only once a call is expected.
        ExportJavaFunction.Call call = ExportJavaFunction.calls.get(ExportJavaFunction.calls.size() - 1);
        return call.method + "(" + call.value + ")";
    }

    /**
     * Idle means no pending main-looper tasks, which shows whether a call queued any work.
     */
    private static boolean mainLooperIdle() {
        return shadowOf(Looper.getMainLooper()).isIdle();
    }

    @Test
    public void launchInitsSdkAddsContainersAndLoadsPlacementsOnceBothAreUp() {
        MainActivity main = launch();
        assertSame(main, AdSdkUtil.mainActivity);
        assertSame(main.findViewById(R.id.express_container), AdSdkUtil.mbannerAdContainer);
        assertSame(main.findViewById(R.id.expressImage_container), AdSdkUtil.mNativeImageAdContainer);
        assertSame(main.findViewById(R.id.expressIcon_container), AdSdkUtil.mNativeIconAdContainer);

        await("SDK init", () -> AdSdkUtil.isInitPlatform);
        // The ad SDK is not up yet: the placements wait for it.
        assertFalse(AdSdkUtil.isInitAd);
        // Starting the ad SDK by hand sets isInitAd at once; the placement loads are posted and
        // run in the idle() that follows.
        main.initToponSDK();
        assertTrue(AdSdkUtil.isInitAd);
        idle();
        AdSdkUtil.loadVideoAd();
        idle();
        // A loaded rewarded video plays and closes, so the game hears InciteVideoeCloseCallback
        // with 1.
        assertEquals("InciteVideoeCloseCallback(1)", lastCall());

        // A second start of the ad SDK loads nothing again.
        main.initToponSDK();
        // The looper is still idle: the second init posted no work.
        assertTrue(mainLooperIdle());
    }

    @Test
    public void doLoginOpensTheSdkLoginAndAnswersTheGame() {
        MainActivity main = launch();
        await("SDK init", () -> AdSdkUtil.isInitPlatform);
        // Closing the login screen tells the game that the login ended.
        AdSdkUtil.doLogin();
        idle();
        click(nextStarted(AuthorizeActivity.class), "btn_close");
        assertEquals("appLoginCallBack(0)", lastCall());
        ExportJavaFunction.calls.clear();

        AdSdkUtil.doLogin();
        idle();
        AuthorizeActivity authorize = nextStarted(AuthorizeActivity.class);
        String phone = newPhone();
        enterPhoneAndCode(authorize, phone);
        await("phone login", authorize::isFinishing);
        submitRealName(main, "张三", ADULT_CARD);
        // The list was cleared, so the first recorded call is the login callback.
        await("the login callback", () -> !ExportJavaFunction.calls.isEmpty());
        assertEquals("appLoginCallBack(1)", lastCall());
        assertTrue(DeviceIdUtil.playerId, DeviceIdUtil.playerId.matches("\\d+"));
        // The default nickname is 手机用户 plus the last four of the phone's 11 digits.
        assertEquals("手机用户" + phone.substring(7), DeviceIdUtil.playerName);
        assertEquals("", DeviceIdUtil.playerImg);
        // A finished login also leaves the ad SDK started.
        assertTrue(AdSdkUtil.isInitAd);

        // The player is known now: the answer comes at once, with no login screen.
        AdSdkUtil.doLogin();
        // Two calls: the earlier appLoginCallBack(1) and this immediate one.
        assertEquals(2, ExportJavaFunction.calls.size());
        assertEquals("appLoginCallBack(1)", lastCall());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void agreePrivacySavesConsentAndStartsTheAdSdk() {
        MainActivity main = launch();
        await("SDK init", () -> AdSdkUtil.isInitPlatform);
        assertFalse(AdSdkUtil.isInitAd);
        AdSdkUtil.AgreePrivacy();
        assertEquals("1", main.getSharedPreferences("AdIDKey", Activity.MODE_PRIVATE).getString("isAgreePrivacy", null));
        assertTrue(AdSdkUtil.hasInitADSDK);
        assertTrue(AdSdkUtil.isInitAd);
        // Work left on the looper shows the placement loads were queued but not yet run.
        assertFalse(mainLooperIdle());
    }

    @Test
    public void rewardedVideoRewardsOrReportsFailure() {
        launch();
        AdSdkUtil.AgreePrivacy();
        await("placements loaded", () -> AdSdkUtil.isInitAd);
        idle();
        AdSdkUtil.loadVideoAd();
        idle();
        assertEquals("InciteVideoeCloseCallback(1)", lastCall());

        // The closed video reloaded; now the network fails: the play, then the reload.
        ATSDK.failPlacements.add(AdSdkUtil.videoId);
        // With the video placement failing, this play reports InciteVideoeErrorCallback(0).
        AdSdkUtil.loadVideoAd();
        idle();
        assertEquals("InciteVideoeErrorCallback(0)", lastCall());
        AdSdkUtil.loadVideoAd();
        idle();
        // One close plus two errors: each loadVideoAd on the failing placement adds exactly one
        // error call.
        assertEquals(3, ExportJavaFunction.calls.size());
        assertEquals("InciteVideoeErrorCallback(0)", lastCall());
    }

    @Test
    public void adCallsPutViewsInTheirContainersAndTakeThemOut() {
        launch();
        AdSdkUtil.AgreePrivacy();
        await("placements loaded", () -> AdSdkUtil.isInitAd);
        idle();

        // A width of 0 is laid out as 600 wide, while the height 90 and the top margin 20 come
        // through from the arguments.
        AdSdkUtil.showBanner(10, 20, 0, 90);
        idle();
        View banner = AdSdkUtil.mbannerAdContainer.getChildAt(0);
        assertTrue(banner instanceof ATBannerView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(600, params.width);
        assertEquals(90, params.height);
        assertEquals(20, params.topMargin);
        // hideNative also empties the banner container.
        AdSdkUtil.hideNative();
        assertEquals(0, AdSdkUtil.mbannerAdContainer.getChildCount());

        AdSdkUtil.showInter();
        AdSdkUtil.showSplash();
        idle();
        // The interstitial is shown first, then the full-screen video placement, in call order.
        assertEquals(2, ATSDK.shownPlacements.size());
        assertEquals(AdSdkUtil.systemInsertId, ATSDK.shownPlacements.get(0));
        assertEquals(AdSdkUtil.allScreenVideoId, ATSDK.shownPlacements.get(1));

        AdSdkUtil.showNativeImage(0, 0, 300, 300);
        idle();
        // First native show: the image container is filled, the icon container is still empty, and
        // one showNativeCallback has been heard.
        assertNativeShown(AdSdkUtil.mNativeImageAdContainer, AdSdkUtil.mNativeIconAdContainer, 1);
        AdSdkUtil.showNativeIcon(0, 0, 100, 100);
        idle();
        // After the icon show, both containers hold a view and two callbacks have been heard.
        assertNativeShown(AdSdkUtil.mNativeIconAdContainer, AdSdkUtil.mNativeImageAdContainer, 2);
        AdSdkUtil.hideNativeImage();
        AdSdkUtil.hideNativeIcon();
        assertEquals(0, AdSdkUtil.mNativeImageAdContainer.getChildCount() + AdSdkUtil.mNativeIconAdContainer.getChildCount());
    }

    private static void assertNativeShown(ViewGroup container, ViewGroup other, int impressions) {
        assertTrue(container.getChildAt(0) instanceof ATNativeAdView);
        // impressions also counts the shows: 1 means the other container is still empty, 2 means
        // it was filled earlier.
        assertEquals(impressions == 1 ? 0 : 1, other.getChildCount());
        assertEquals(impressions, ExportJavaFunction.calls.size());
        assertEquals("showNativeCallback(1)", lastCall());
    }

    @Test
    public void exitGameKillsTheProcessAndNavBarFollowsResourceOrOverride() {
        MainActivity main = launch();
        Resources res = main.getResources();
        // The framework's config_showNavigationBar resource must exist; with no override set,
        // hasNavBar follows it.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        assertTrue(id != 0);
        assertEquals(res.getBoolean(id), AdSdkUtil.hasNavBar(main));
        // qemu.hw.mainkeys overrides the resource: 1 means no navigation bar, 0 means one.
        ShadowSystemProperties.override("qemu.hw.mainkeys", "1");
        assertFalse(AdSdkUtil.hasNavBar(main));
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        assertTrue(AdSdkUtil.hasNavBar(main));

        AdSdkUtil.ExitGame();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}

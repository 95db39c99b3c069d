/*
 * Exposes static methods to the LayaAir JavaScript game for login, privacy consent and ads, and
 * reports results back through ExportJavaFunction.CallBackToJS. Most methods need mainActivity to
 * be set first, and they post UI work through runOnUiThread. Login goes through ApolloSDK and
 * caches the player in DeviceIdUtil, so later calls answer "1" at once. After login or privacy
 * consent, the optional MainActivity starts the ad SDK. initAD loads the ads once, gated by three
 * flags. The show and hide methods store positions on the ad classes and fill or clear the view
 * containers that initView creates.
 */
package demo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adventure.ggmnq.youqu2022.bytedance.R;
import com.lorvovex.android.sdk.auth.ApolloSDK;
import com.lorvovex.android.sdk.auth.callback.OnLoginResultCallback;
import com.lorvovex.android.sdk.auth.model.ApolloUserInfo;

import java.lang.reflect.Method;

import layaair.game.browser.ExportJavaFunction;

public class AdSdkUtil {
	/**
	 * Must be assigned before initView, doLogin, AgreePrivacy or any ad method, since they all
	 * dereference it.
	 */
	public static Activity mainActivity = null;
	/**
	 * Set through AnotherClass. When it is null, the initToponSDK calls after login and consent
	 * are skipped.
	 */
	private static MainActivity mactivity = null;
	public static Handler m_Handler = new Handler(Looper.getMainLooper());
	public static ViewGroup mbannerAdContainer;
	public static ViewGroup mNativeImageAdContainer;
	public static ViewGroup mNativeIconAdContainer;
	public static View adNativeIconRootView;
	public static View adNativeImageRootView;
	public static View banneradRootView;
	public static SharedPreferences preferences;
	public static String LOG_TAG = "ttad";
	/**
	 * initAD proceeds only when this and isInitPlatform are true and isInitAd is still false.
	 */
	public static boolean hasInitADSDK = false;
	/**
	 * Set true just before the SDK login request, and false again in both the success and the
	 * failure callback.
	 */
	public static boolean isSignIning = false;
	public static boolean isSignInSuc = false;
	public static boolean isInitAd = false;
	public static boolean isInitPlatform = false;
	public static boolean isAgreePrivacy = false;

	// 是否有开屏广告
	public static boolean gameSplashSwitch = true;
	// 几个广告代码
	public static String videoId = "YOUR_REWARD_VIDEO_ID";// 激励视频
	public static String splashId = "";// 开屏广告
	public static String systemBannerId = "YOUR_BANNER_ID";// banner横幅
	public static String allScreenVideoId = "YOUR_FULLSCREEN_VIDEO_ID";// 全屏视频
	public static String systemInsertId = "YOUR_INTERSTITIAL_ID";// 插屏广告
	public static String nativeIconId = "";// 图标广告
	public static String nativeImageId = "";// 原生广告

	// 是否显示开屏
	public static boolean isShowSplash = false;

	// //////////////////////外部通过此调用其中一些方法--start
	public static void AnotherClass(MainActivity activity) {
		mactivity = activity;
	}

	/**
	 * Inflates three overlay layouts and adds each one above the activity content at top-left,
	 * full width. It keeps each inner container for later use. Until this runs, the hide methods
	 * find null containers and do nothing.
	 */
	public static void initView() {
		// 原生图片广告
		adNativeImageRootView = LayoutInflater.from(mainActivity.getApplicationContext())
				.inflate(R.layout.nativemage_express, null, false);
		FrameLayout.LayoutParams wmParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		wmParams.gravity = Gravity.TOP | Gravity.LEFT;
		mainActivity.addContentView(adNativeImageRootView, wmParams);
		mNativeImageAdContainer = adNativeImageRootView.findViewById(R.id.expressImage_container);
		adNativeImageRootView.invalidate();

		// 原生icon广告
		adNativeIconRootView = LayoutInflater.from(mainActivity.getApplicationContext())
				.inflate(R.layout.nativecon_express, null, false);
		wmParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		wmParams.gravity = Gravity.TOP | Gravity.LEFT;
		mainActivity.addContentView(adNativeIconRootView, wmParams);
		mNativeIconAdContainer = adNativeIconRootView.findViewById(R.id.expressIcon_container);
		adNativeIconRootView.invalidate();

		// 横幅广告
		banneradRootView = LayoutInflater.from(mainActivity.getApplicationContext())
				.inflate(R.layout.banner_express, null, false);
		wmParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		wmParams.gravity = Gravity.TOP | Gravity.LEFT;
		mainActivity.addContentView(banneradRootView, wmParams);
		mbannerAdContainer = banneradRootView.findViewById(R.id.express_container);
		banneradRootView.invalidate();
	}

	// 登录
	public static void doLogin() {
		printStatusMsg("doLogin  "+DeviceIdUtil.playerId+" ");
		printStatusMsg("doLogin1 "+isInitPlatform+" "+isSignIning+" "+isSignInSuc);
		doLogin1();


	}

	public static void doLogin1(){
		// A null playerId means no successful login in this process yet. Once it is set, the SDK
		// is skipped and JS gets "1" at once.
		if (DeviceIdUtil.playerId == null) {
			isSignIning = true;

			ApolloSDK.getInstance().login(mainActivity, new OnLoginResultCallback() {
				@Override
				public void onLoginSuccess(ApolloUserInfo userInfo) {
					printStatusMsg("登录成功" + " uid:" + userInfo.uid + " nickname:" + userInfo.nickname + " avatar:" + userInfo.avatar);
					isSignInSuc = true;
					isSignIning = false;

					// Caching the uid here sends later doLogin calls down the else branch.
					DeviceIdUtil.playerId = userInfo.uid;
					DeviceIdUtil.playerName = userInfo.nickname;
					DeviceIdUtil.playerImg = userInfo.avatar;

					if (mactivity != null) {
						// Starts the ad SDK after login. AgreePrivacy makes the same call after
						// consent.
						mactivity.initToponSDK();
					}


					// Every branch reports to JS through runOnUiThread, whatever thread the
					// callback arrives on.
					mainActivity.runOnUiThread(new Runnable() {
						public void run() {
							ExportJavaFunction.CallBackToJS(AdSdkUtil.class, "appLoginCallBack", "1");
						}
					});
				}

				@Override
				public void onLoginFail(int code, String msg) {
					// "0" tells JS the login ended without a player, so the game may ask again.
					isSignIning = false;
					printStatusMsg(String.format("登录失败: %s", msg));
					mainActivity.runOnUiThread(new Runnable() {
						public void run() {
							ExportJavaFunction.CallBackToJS(AdSdkUtil.class, "appLoginCallBack", "0");
						}
					});
				}
			});
		} else {

			mainActivity.runOnUiThread(new Runnable() {
				public void run() {
					ExportJavaFunction.CallBackToJS(AdSdkUtil.class, "appLoginCallBack", "1");
				}
			});
		}
	}

	// 退出游戏
	public static void ExitGame() {
		// Ends the process at once without finishing activities or running lifecycle callbacks.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void AgreePrivacy(){
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				// preferences is assigned only here, so savaInfo called before AgreePrivacy writes
				// nothing.
				preferences = mainActivity.getSharedPreferences("AdIDKey", Activity.MODE_PRIVATE);
				savaInfo("isAgreePrivacy", "1");
				isAgreePrivacy = true;
				if (mactivity != null) {
					mactivity.initToponSDK();
				}

			}
		});
	}

	public static void savaInfo(String key, String value) {
		if(preferences != null){
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, value);
			// commit writes synchronously, here on the UI thread.
			editor.commit();
		}
	}

	// //////////////////////外部通过此调用其中一些方法--end

	// //////////////////////所有广告初始化主方法
	public static void initAD() {
		printStatusMsg("initAD "+hasInitADSDK+!isInitAd+isInitPlatform);
		// isInitAd is set before the work is posted, so repeat calls are skipped even if a load
		// later fails.
		if (hasInitADSDK && !isInitAd&&isInitPlatform) {
			isInitAd = true;
			mainActivity.runOnUiThread(new Runnable() {
				public void run() {
					// The reward video loads with no id guard. Each other ad type loads only when
					// its id comparison passes.
					RewardVideo.Instance().loadAd();

					if (systemBannerId != "") {
						SystemBanner.Instance().loadAd();
					}

					if (systemInsertId != "") {
						InterVideo.Instance().loadAd();
						printStatusMsg("inter123    ");
					}

					if (allScreenVideoId != "") {
						InterAllScreenVideo.Instance().loadAd();
					}

					if (nativeIconId != "") {
						NativeIcon.Instance().initNativeAd();
					}

					if (nativeImageId != "") {
						NativeImage.Instance().initNativeAd();
					}
				}
			});
		}
	}

	// //////////////////////所有广告显示
	public static void loadVideoAd() {
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				RewardVideo.Instance().showAd();
			}
		});
	}

	public static void showBanner(double _left, double _top, double _width, double _height) {
		// Derives the banner width from the height at a 1920:288 ratio. For example, a height of
		// 72 gives 1920*72/288 = 480, and the int cast truncates any fraction.
		int bannerWidth = (int) (1920f * _height / 288f);// 按 1920:288 的比例由高度计算宽度
		// The banner size and position fields are set on the calling thread, before showAd is
		// posted to the UI thread.
		SystemBanner.canShowBanner = true;
		SystemBanner.changeBannerView((int) _left,  (int) _top,bannerWidth, (int)_height);
		SystemBanner.banner_width = bannerWidth;
		SystemBanner.banner_height = (int) _height;

		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (systemBannerId != "") {
					SystemBanner.Instance().showAd();
				}
				printStatusMsg("showBanner");
			}
		});
	}

	/**
	 * Unlike the banner, this calls showAd directly on the caller's thread.
	 */
	public static void showInter() {
		printStatusMsg("showInterVideo");
		if (systemInsertId != "") {
			InterVideo.Instance().showAd();
		}
	}

	/**
	 * Shows the full-screen video ad tied to allScreenVideoId.
	 */
	public static void showSplash() {
		printStatusMsg("allScreenVideoId");
		if (allScreenVideoId != "") {
			InterAllScreenVideo.Instance().showAd();
		}
	}

	public static void hideNative() {
		// Despite its name, this method hides the banner. It blocks showing, empties the banner
		// container and reloads the banner if SystemBanner.canLoadBanner allows it.
		SystemBanner.canShowBanner = false;
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				// 移除容器中的view
				if (mbannerAdContainer != null) {
					mbannerAdContainer.removeAllViews();
					if(SystemBanner.canLoadBanner){
						SystemBanner.Instance().loadAd();
					}
					printStatusMsg("hideBanner");
				}
			}
		});
	}

	public static void showNativeImage(double _left,double _right,double _width,double _height){
		// Stores the layout values cast to int. The ad is shown only if NativeImage.isLoad reports
		// a loaded ad.
		NativeImage._left = (int) _left;
		NativeImage._right = (int) _right;
		NativeImage._width = (int) _width;
		NativeImage._height = (int) _height;
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				if(NativeImage.isLoad && nativeImageId != ""){
					NativeImage.Instance().showNativeAd();
				}
			}
		});
	}

	public static void hideNativeImage() {
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (mNativeImageAdContainer != null) {
					mNativeImageAdContainer.removeAllViews();
				}
			}
		});
	}

	public static void showNativeIcon(double _left,double _right,double _width,double _height){
		// Same pattern as showNativeImage, but applied to the icon ad and its own static fields.
		NativeIcon._left = (int) _left;
		NativeIcon._right = (int) _right;
		NativeIcon._width = (int) _width;
		NativeIcon._height = (int) _height;
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				if(NativeIcon.isLoad && nativeIconId != ""){
					NativeIcon.Instance().showNativeAd();
				}
			}
		});
	}

	public static void hideNativeIcon() {
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (mNativeIconAdContainer != null) {
					mNativeIconAdContainer.removeAllViews();
				}
			}
		});
	}
	//////////////////////////////////////// 以下为内部所需

	public static void printStatusMsg(String msg) {
	}

	// 是否有导航栏
	public static boolean hasNavBar (Context context) {
		Resources res = context.getResources();
		// A resource id of 0 means the framework has no such flag. The method then falls back to
		// treating the absence of a permanent menu key as having a navigation bar.
		int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
		if (resourceId != 0) {
			boolean hasNav = res.getBoolean(resourceId);
			String navigationBarOverride = getNavBarOverride();
			// An override of "1" forces no bar and "0" forces a bar. Null or any other value keeps
			// the resource value.
			if ("1".equals(navigationBarOverride)) {
				hasNav = false;
			} else if ("0".equals(navigationBarOverride)) {
				hasNav = true;
			}
			return hasNav;

		} else { // fallback
			return !ViewConfiguration.get(context).hasPermanentMenuKey();
		}
	}

	private static String getNavBarOverride() {
		String sNavBarOverride = null;

		// Reads the qemu.hw.mainkeys property through reflection on the hidden
		// SystemProperties.get. On older releases, or on any error, the method returns null, which
		// hasNavBar treats as no override.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				Class c = Class.forName("android.os.SystemProperties");
				Method m = c.getDeclaredMethod("get", String.class);
				m.setAccessible(true);
				sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
			} catch (Throwable e) {

			}
		}
		return sNavBarOverride;
	}

}

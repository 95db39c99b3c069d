package demo;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Singleton for the banner placement, shown in AdSdkUtil.mbannerAdContainer. The position and
 * size are static and set by AdSdkUtil.showBanner before it asks for the banner.
 */
public class SystemBanner {

	// The game wants the banner on screen: set by showBanner, cleared by hideNative.
	public static boolean canShowBanner = false;
	// Set once the current banner has been shown, so hideNative loads a fresh one.
	public static boolean canLoadBanner = false;
	public static int banner_left;
	public static int banner_top;
	public static int banner_width;
	public static int banner_height;

	private static ATBannerView mBannerView;
	private static boolean isLoad = false;
	private static SystemBanner instance;
	public static SystemBanner Instance() {
		if (instance == null) {
			instance = new SystemBanner();
		}
		return instance;
	}

	/**
	 * Stores where the next showAd puts the banner; a banner already on screen keeps its place.
	 */
	public static void changeBannerView(int left, int top, int width, int height) {
		banner_left = left;
		banner_top = top;
		banner_width = width;
		banner_height = height;
	}

	/**
	 * Each call builds a new banner view and listener, replacing any earlier one, and then starts
	 * loading. A banner that loads while canShowBanner holds is shown at once.
	 */
	public void loadAd() {
		isLoad = false;
		canLoadBanner = false;
		mBannerView = new ATBannerView(AdSdkUtil.mainActivity);
		mBannerView.setPlacementId(AdSdkUtil.systemBannerId);
		mBannerView.setBannerAdListener(new ATBannerListener() {
			@Override
			public void onBannerLoaded() {
				AdSdkUtil.printStatusMsg("onBannerLoaded");
				isLoad = true;
				if (canShowBanner) {
					showAd();
				}
			}

			@Override
			public void onBannerFailed(AdError adError) {
				AdSdkUtil.printStatusMsg("onBannerFailed:" + adError.getFullErrorInfo());
			}

			@Override
			public void onBannerShow(ATAdInfo entity) {
				AdSdkUtil.printStatusMsg("onBannerShow:" + entity.toString());
				canLoadBanner = true;
			}

			@Override
			public void onBannerClicked(ATAdInfo entity) {
				AdSdkUtil.printStatusMsg("onBannerClicked:" + entity.toString());
			}
		});
		mBannerView.loadAd();
	}

	/**
	 * Puts the loaded banner in the container at the stored position and size. Before any load it
	 * starts one; a banner still loading is shown by onBannerLoaded.
	 */
	public void showAd() {
		if (mBannerView == null) {
			loadAd();
			return;
		}
		AdSdkUtil.printStatusMsg("showBanner:" + isLoad);
		if (!isLoad || !canShowBanner || AdSdkUtil.mbannerAdContainer == null) {
			return;
		}
		if (mBannerView.getParent() != null) {
			((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
		}
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(banner_width, banner_height);
		layoutParams.leftMargin = banner_left;
		layoutParams.topMargin = banner_top;
		AdSdkUtil.mbannerAdContainer.removeAllViews();
		AdSdkUtil.mbannerAdContainer.addView(mBannerView, layoutParams);
	}

}

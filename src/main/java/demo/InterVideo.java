package demo;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

/**
 * Singleton for the interstitial placement. The ad object is built only by loadAd.
 */
public class InterVideo {

	private ATInterstitial mInterstitialAd;
	private static InterVideo instance;
	public static InterVideo Instance() {
		if (instance == null) {
			instance = new InterVideo();
		}
		return instance;
	}

	protected String placementId() {
		return AdSdkUtil.systemInsertId;
	}

	/**
	 * Each call builds a new ad object and listener, replacing any earlier one, and then starts
	 * loading.
	 */
	public void loadAd() {

		mInterstitialAd = new ATInterstitial(AdSdkUtil.mainActivity, placementId());
		mInterstitialAd.setAdListener(new ATInterstitialListener() {
			@Override
			public void onInterstitialAdLoaded() {
				AdSdkUtil.printStatusMsg(placementId() + " 加载成功");
			}

			@Override
			public void onInterstitialAdLoadFail(AdError adError) {
				AdSdkUtil.printStatusMsg("onInterstitialAdLoadFail" + ':' + adError.getFullErrorInfo());
			}

			@Override
			public void onInterstitialAdShow(ATAdInfo entity) {
				AdSdkUtil.printStatusMsg("onInterstitialAdShow:" + entity.toString());
			}

			@Override
			public void onInterstitialAdClose(ATAdInfo entity) {
				AdSdkUtil.printStatusMsg("onInterstitialAdClose");
				// Preloads the next ad after a close, reusing this ad object and listener.
				mInterstitialAd.load();
			}

			@Override
			public void onInterstitialAdVideoError(AdError adError) {
				AdSdkUtil.printStatusMsg("onInterstitialAdVideoError" + ':' + adError.getFullErrorInfo());
			}
		});
		mInterstitialAd.load();

	}

	/**
	 * Posted to the UI thread, since AdSdkUtil.showInter and showSplash call it from the JS thread.
	 * The first call only builds and loads the ad; later calls show it when ready and otherwise reload.
	 */
	public void showAd() {
		AdSdkUtil.mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mInterstitialAd == null) {
					loadAd();
				} else {
					AdSdkUtil.printStatusMsg("showAd " + placementId() + ":" + mInterstitialAd.isAdReady());
					if (mInterstitialAd.isAdReady()) {
						mInterstitialAd.show(AdSdkUtil.mainActivity);
					} else {
						mInterstitialAd.load();
					}
				}
			}
		});
	}

}

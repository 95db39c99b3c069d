package demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.anythink.core.api.ATSDK;
import com.lorvovex.android.sdk.auth.ApolloSDK;
import com.lorvovex.android.sdk.auth.callback.OnInitCallback;
import com.lorvovex.android.sdk.auth.model.SdkInitParam;
import com.lorvovex.android.sdk.kit.service.ScreenRecorderService;

/**
 * The game's launcher. It hands itself to AdSdkUtil, inits the login SDK and adds the ad
 * containers; the ad SDK is started later, by initToponSDK, after login or privacy consent.
 */
public class MainActivity extends Activity {
	// 登录SDK参数
	public static String channelId = "YOUR_CHANNEL_ID";
	public static String userAgreementUrl = "https://example.com/user_agreement.html";
	public static String privacyPolicyUrl = "https://example.com/privacy_policy.html";
	// 广告SDK参数
	public static String toponAppId = "YOUR_TOPON_APP_ID";
	public static String toponAppKey = "YOUR_TOPON_APP_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdSdkUtil.mainActivity = this;
		AdSdkUtil.AnotherClass(this);
		initPlatform();
		AdSdkUtil.initView();
	}

	// 初始化登录SDK
	private void initPlatform() {
		SdkInitParam param = new SdkInitParam.Builder()
				.setChannelId(channelId)
				.setUserAgreement(userAgreementUrl)
				.setPrivacyPolicy(privacyPolicyUrl)
				.build();
		ApolloSDK.getInstance().initSDK(this, param, new OnInitCallback() {
			@Override
			public void onInitResult(boolean isSuccess, int errorCode, String msg) {
				AdSdkUtil.printStatusMsg("initSDK " + isSuccess + " " + errorCode + " " + msg);
				if (isSuccess) {
					AdSdkUtil.isInitPlatform = true;
					// The ad SDK may be up already; initAD loads the placements once both flags hold.
					AdSdkUtil.initAD();
				}
			}
		});
	}

	// 初始化广告SDK, then the placements
	public void initToponSDK() {
		if (!AdSdkUtil.hasInitADSDK) {
			ATSDK.init(getApplicationContext(), toponAppId, toponAppKey);
			AdSdkUtil.hasInitADSDK = true;
		}
		AdSdkUtil.initAD();
	}

	// The screen-capture consent ScreenRecorder asked for on this activity (request code 1011)
	// goes on to the foreground service, which hands it to ScreenRecorder.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1011) {
			ScreenRecorderService.start(this, resultCode, data);
		}
	}
}

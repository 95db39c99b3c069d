/*
 * Loads and plays a rewarded video through AnyThink and reports the outcome to JavaScript. A
 * granted reward sends "1" to InciteVideoeCloseCallback, and a failed load or playback sends "0"
 * to InciteVideoeErrorCallback. loadAd builds the ad with its listener and starts loading. showAd
 * plays a ready ad or otherwise starts a load, and every close begins loading the next video.
 */
package demo;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import layaair.game.browser.ExportJavaFunction;

public class RewardVideo {

    /**
     * Static and null until the first loadAd, which showAd uses to decide whether to build the ad.
     */
    private static ATRewardVideoAd mRewardVideoAd;
    private static RewardVideo instance;
    public static RewardVideo Instance() {
        if (instance == null) {
            instance = new RewardVideo();
        }
        return instance;
    }

    public  void loadAd() {

        // Each call replaces the previous ad object and its listener.
        mRewardVideoAd = new ATRewardVideoAd(AdSdkUtil.mainActivity, AdSdkUtil.videoId);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                AdSdkUtil.printStatusMsg("视频加载成功");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                AdSdkUtil.printStatusMsg("onRewardedVideoAdFailed" + ':' + errorCode.getFullErrorInfo());
                AdSdkUtil.mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ExportJavaFunction.CallBackToJS(AdSdkUtil.class, "InciteVideoeErrorCallback", "0");

                    }
                });

            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                AdSdkUtil.printStatusMsg("onRewardedVideoAdPlayEnd");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                AdSdkUtil.printStatusMsg("onRewardedVideoAdPlayFailed" + ':' + errorCode.getFullErrorInfo());
                AdSdkUtil.mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ExportJavaFunction.CallBackToJS(AdSdkUtil.class, "InciteVideoeErrorCallback", "0");

                    }
                });

            }



            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                AdSdkUtil.printStatusMsg("onRewardedVideoAdClosed");
                // Reloads after each close, so the next showAd normally finds a ready video.
                mRewardVideoAd.load();
            }

            @Override
            public void onReward(ATAdInfo entity) {
                AdSdkUtil.printStatusMsg("onReward");
                AdSdkUtil.mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Sent from onReward rather than on close, so a video closed without
                        // earning the reward reports nothing.
                        ExportJavaFunction.CallBackToJS(AdSdkUtil.class, "InciteVideoeCloseCallback", "1");

                    }
                });
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                AdSdkUtil.printStatusMsg("onRewardedVideoAdPlayClicked");
            }


        });
        mRewardVideoAd.load();

    }

    public void showAd(){

        // The first call only starts loading and shows nothing; the caller must call again after
        // the load finishes.
        if(mRewardVideoAd == null){

            loadAd();

        }else{

            AdSdkUtil.printStatusMsg("showVideoAd:" +mRewardVideoAd.isAdReady());

            if(mRewardVideoAd.isAdReady()){


                mRewardVideoAd.show(AdSdkUtil.mainActivity);
            }else{


                // When the video is not ready, this starts a load instead of waiting, and nothing
                // is reported to JavaScript.
                mRewardVideoAd.load();
            }


        }

    }

}

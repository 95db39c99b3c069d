/*
 * Loads and shows one native ad in the icon slot through the AnyThink native API, and tells the
 * game's JavaScript side when that ad is seen. initNativeAd builds the ATNative loader and makes
 * the first request. showNativeAd takes the ad the loader holds, wraps it in a fresh
 * ATNativeAdView inside AdSdkUtil.mNativeIconAdContainer, and requests the next ad on each
 * impression. The static isLoad and isShow flags follow the load and impression callbacks, and
 * changeView moves and resizes the whole container.
 */
package demo;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adventure.ggmnq.youqu2022.bytedance.R;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

import java.util.HashMap;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

public class NativeIcon {

    /**
     * Set to false when an ad finishes loading and to true on its impression, so it tells whether
     * the current ad has been seen.
     */
    public static boolean isShow;
    /**
     * Holds true from a successful load until the next impression.
     */
    public static boolean isLoad;

    NativeAd nativeAd;
    NativeAd mNativeAd;
    ATNativeAdView anyThinkNativeAdView;
    ImageView closeView;

    /**
     * Created by Instance on its first call and reused afterwards, so every caller shares one
     * loader and one ad view field.
     */
    private static NativeIcon instance;
    public static NativeIcon Instance() {
        if (instance == null) {
            instance = new NativeIcon();
        }
        return instance;
    }

    private ATNative atNatives;
    /**
     * Must run before loadNativeAd or showNativeAd, because both return without doing anything
     * while atNatives is still null.
     */
    public void initNativeAd() {
        atNatives = new ATNative(AdSdkUtil.mainActivity, AdSdkUtil.nativeIconId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                AdSdkUtil.printStatusMsg("onNativeAdLoaded");
                // Marks a fresh, unseen ad. The failure branch below only logs, leaving both flags
                // as they were and starting no retry.
                isLoad = true;
                isShow = false;
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                AdSdkUtil.printStatusMsg("onNativeAdLoadFail:" + adError.getFullErrorInfo());
            }
        });

        loadNativeAd();
    }

    /**
     * Starts an asynchronous request whose result arrives in the network listener built in
     * initNativeAd.
     */
    public void loadNativeAd(){
        if (atNatives != null) {
            // For example, a 1080 px wide screen at density 3 gives padding 30, adViewWidth 1080 -
            // 60 = 1020 and adViewHeight 1020 - 60 = 960. These sizes are only logged.
            int padding = dip2px( 10);
            int adWidth = AdSdkUtil.mainActivity.getResources().getDisplayMetrics().widthPixels;
            int adViewWidth = adWidth - padding*2;
            int adViewHeight = dip2px( 340 ) - padding*2;
            Map<String, Object> localParams = new HashMap();
            AdSdkUtil.printStatusMsg("adViewWidth  " + adViewWidth  + "adViewHeight  " + adViewHeight);
            // The request always carries a fixed 640 by 640 size in its local extras, whatever the
            // screen measures.
            localParams.put("key_width",640);
            localParams.put("key_height",640);
            atNatives.setLocalExtra(localParams);
            atNatives.makeAdRequest();
        }
    }

    public void showNativeAd(){
        if(atNatives == null){
            return;
        }

        // Yields null when no loaded ad is waiting. That case falls through to loadNativeAd at the
        // end, so a later call has something to show.
        nativeAd = atNatives.getNativeAd();
        AdSdkUtil.printStatusMsg("showNativeAd:" + (nativeAd != null));
        if(nativeAd != null){
            // A new view is built for every show, and the fields keep only the latest ad and view.
            anyThinkNativeAdView = new ATNativeAdView( AdSdkUtil.mainActivity );
            mNativeAd = nativeAd;
            mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    // Swaps the flags and sends "1" to the JavaScript showNativeCallback, posted
                    // to the UI thread.
                    isShow = true;
                    isLoad = false;
                    AdSdkUtil.mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ExportJavaFunction.CallBackToJS(AdSdkUtil.class, "showNativeCallback", "1");

                        }
                    });
                    AdSdkUtil.printStatusMsg("native ad onAdImpressed:\n" + entity.toString());
                    // isShow was just set to true, so each impression requests the next ad ahead
                    // of the following show.
                    if(isShow){
                        NativeIcon.Instance().loadNativeAd();
                    }
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    AdSdkUtil.printStatusMsg("native ad onAdClicked:\n" + entity.toString());
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    AdSdkUtil.printStatusMsg("native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    AdSdkUtil.printStatusMsg("native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    AdSdkUtil.printStatusMsg("native ad onAdVideoProgress:" + progress);
                }
            });
            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                    AdSdkUtil.printStatusMsg("native ad onAdCloseButtonClick");
                    // The close button detaches the ad view from whatever parent it has. The
                    // container stays empty until the next show, and the flags are left unchanged.
                    if (view.getParent() != null) {
                        ( (ViewGroup) view.getParent() ).removeView(view);
                    }
                }
            });

            //------------------------Configuration Display---------------------------
            AdSdkUtil.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // runOnUiThread runs this at once on the UI thread and otherwise queues it, so
                    // the view may be attached before or after renderAdView and prepare below.
                    // Each show replaces the view an earlier show left in the container.
                    AdSdkUtil.mNativeIconAdContainer.removeAllViews();
                    AdSdkUtil.mNativeIconAdContainer.addView( anyThinkNativeAdView );
                    // Width comes from _width, height wraps the content, and the left and top
                    // margins come from _left and _right. This class never assigns these statics,
                    // so they start at 0 unless other code sets them.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(_width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = _left;
                    layoutParams.topMargin = _right;
                    anyThinkNativeAdView.setLayoutParams( layoutParams );
                }
            });
            //------------------------Configuration Display---------------------------

            NativeDemoRender adRender = new NativeDemoRender(AdSdkUtil.mainActivity);
            // Render the ad and register the render's click view with it
            nativeAd.renderAdView(anyThinkNativeAdView, adRender);
            nativeAd.prepare(anyThinkNativeAdView, adRender.getClickView(),null);
        }else{
            loadNativeAd();
        }
    }

    /**
     * Builds a 30 dp square image once, with 5 dp padding, pinned top-right with 2 dp margins. It
     * is stored in closeView, and this method adds it to no parent.
     */
    private void initCloseView(){
        if (closeView == null) {
            closeView = new ImageView( AdSdkUtil.mainActivity );
            closeView.setImageResource( R.drawable.dislike_icon);
            int padding = dip2px( 5 );
            closeView.setPadding(padding, padding, padding, padding);
            int w = dip2px( 30 );
            int margin = dip2px( 2 );
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(w, w);
            flp.topMargin = margin;
            flp.rightMargin = margin;
            flp.gravity= Gravity.RIGHT| Gravity.TOP;
            closeView.setLayoutParams( flp );
        }
    }

    public static  int _left;
    public static  int _right;
    public static  int _width;
    public static  int _height;
    /**
     * Moves and resizes the container rather than the ad view, taking the sizes as pixels. It does
     * not update the static fields. The work is posted to the UI thread because Android views may
     * only be changed there.
     */
    public  void  changeView(int left, int top, int mWidth, int mHeight)
    {
        AdSdkUtil.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth, mHeight);
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                AdSdkUtil.mNativeIconAdContainer.setLayoutParams(layoutParams);
            }
        });
    }
    /**
     * Scales dp by screen density, and adding 0.5 before truncating rounds positive values to the
     * nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
     */
    public  int dip2px( float dpValue) {
        float scale = AdSdkUtil.mainActivity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}

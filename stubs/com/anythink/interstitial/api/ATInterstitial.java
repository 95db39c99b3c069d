// Stand-in for com.anythink.interstitial.api.ATInterstitial, the ad SDK's interstitial placement
// (also used for full-screen video). It serves a blank placeholder: a load succeeds (unless
// ATSDK.failPlacements holds the placement) and a show of a loaded ad reports show, then close.
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.PlaceholderFullScreenAd;

public class ATInterstitial extends PlaceholderFullScreenAd {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId, "Interstitial");
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoadResult(AdError error) {
        if (listener == null) {
            return;
        }
        if (error == null) {
            listener.onInterstitialAdLoaded();
        } else {
            listener.onInterstitialAdLoadFail(error);
        }
    }

    @Override
    protected void onShowResult(AdError error, ATAdInfo info) {
        if (listener == null) {
            return;
        }
        if (error != null) {
            listener.onInterstitialAdVideoError(error);
            return;
        }
        listener.onInterstitialAdShow(info);
        listener.onInterstitialAdClose(info);
    }
}

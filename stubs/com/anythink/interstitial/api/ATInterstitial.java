// Stand-in for com.anythink.interstitial.api.ATInterstitial, the ad SDK's interstitial placement
// (also used for full-screen video). It serves a blank placeholder: a load succeeds (unless
// ATSDK.failPlacements holds the placement) and a show of a loaded ad reports show, then close.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private volatile boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        final AdError error = ATSDK.checkPlacement(placementId);
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                ready = error == null;
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onInterstitialAdLoaded();
                } else {
                    listener.onInterstitialAdLoadFail(error);
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        AdError error = ATSDK.checkPlacement(placementId);
        if (error == null && !ready) {
            error = new AdError("4003", "No ad loaded for placement " + placementId);
        }
        final AdError showError = error;
        final ATAdInfo info = new ATAdInfo(placementId, "Interstitial");
        ready = false;
        if (showError == null) {
            ATSDK.recordShow("Interstitial", placementId);
        }
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (showError != null) {
                    listener.onInterstitialAdVideoError(showError);
                    return;
                }
                listener.onInterstitialAdShow(info);
                listener.onInterstitialAdClose(info);
            }
        });
    }
}

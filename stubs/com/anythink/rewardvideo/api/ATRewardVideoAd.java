// Stand-in for com.anythink.rewardvideo.api.ATRewardVideoAd, the ad SDK's rewarded video
// placement. It serves a blank placeholder: a load succeeds (unless ATSDK.failPlacements holds
// the placement) and a show of a loaded ad plays at once: start, end, reward, close.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private volatile boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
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
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailed(error);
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
        final AdError playError = error;
        final ATAdInfo info = new ATAdInfo(placementId, "RewardedVideo");
        ready = false;
        if (playError == null) {
            ATSDK.recordShow("RewardedVideo", placementId);
        }
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (playError != null) {
                    listener.onRewardedVideoAdPlayFailed(playError, info);
                    return;
                }
                listener.onRewardedVideoAdPlayStart(info);
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
                listener.onRewardedVideoAdClosed(info);
            }
        });
    }
}

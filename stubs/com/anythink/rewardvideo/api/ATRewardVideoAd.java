// Stand-in for com.anythink.rewardvideo.api.ATRewardVideoAd, the ad SDK's rewarded video
// placement. It serves a blank placeholder: a load succeeds (unless ATSDK.failPlacements holds
// the placement) and a show of a loaded ad plays at once: start, end, reward, close.
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.PlaceholderFullScreenAd;

public class ATRewardVideoAd extends PlaceholderFullScreenAd {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId, "RewardedVideo");
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoadResult(AdError error) {
        if (listener == null) {
            return;
        }
        if (error == null) {
            listener.onRewardedVideoAdLoaded();
        } else {
            listener.onRewardedVideoAdFailed(error);
        }
    }

    @Override
    protected void onShowResult(AdError error, ATAdInfo info) {
        if (listener == null) {
            return;
        }
        if (error != null) {
            listener.onRewardedVideoAdPlayFailed(error, info);
            return;
        }
        listener.onRewardedVideoAdPlayStart(info);
        listener.onRewardedVideoAdPlayEnd(info);
        listener.onReward(info);
        listener.onRewardedVideoAdClosed(info);
    }
}

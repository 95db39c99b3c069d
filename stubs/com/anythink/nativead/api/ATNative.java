// Stand-in for com.anythink.nativead.api.ATNative, the ad SDK's native placement. Nothing is
// fetched: a request succeeds (unless ATSDK.failPlacements holds the placement) with a blank
// placeholder ad, which getNativeAd hands out once.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.Map;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra;
    private volatile NativeAd cachedAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Request options such as key_width and key_height; a real SDK sends them with the request. */
    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        final AdError error = ATSDK.checkPlacement(placementId);
        System.out.println("ATSDK native request " + placementId + " " + localExtra);
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onNativeAdLoadFail(error);
                    return;
                }
                cachedAd = new NativeAd(placementId, new CustomNativeAd("Placeholder ad"));
                listener.onNativeAdLoaded();
            }
        });
    }

    /** The loaded ad, or null when none is ready; each ad is handed out once. */
    public NativeAd getNativeAd() {
        NativeAd ad = cachedAd;
        cachedAd = null;
        return ad;
    }
}

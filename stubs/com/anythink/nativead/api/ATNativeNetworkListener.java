// Stand-in for com.anythink.nativead.api.ATNativeNetworkListener, the ad SDK's native load callbacks.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}

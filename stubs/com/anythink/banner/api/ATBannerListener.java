// Stand-in for com.anythink.banner.api.ATBannerListener, the ad SDK's banner callbacks.
package com.anythink.banner.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATBannerListener {
    void onBannerLoaded();

    void onBannerFailed(AdError adError);

    void onBannerShow(ATAdInfo entity);

    void onBannerClicked(ATAdInfo entity);
}

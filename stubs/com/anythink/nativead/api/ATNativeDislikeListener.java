// Stand-in for com.anythink.nativead.api.ATNativeDislikeListener, the ad SDK's callback for the
// close button of a shown native ad.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeDislikeListener {
    void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity);
}

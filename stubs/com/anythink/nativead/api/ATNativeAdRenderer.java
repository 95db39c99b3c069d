// Stand-in for com.anythink.nativead.api.ATNativeAdRenderer, the app's renderer that NativeAd
// asks to build and fill the view of a native ad.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public interface ATNativeAdRenderer {
    View createView(Context context);

    void renderAdView(View view, CustomNativeAd ad);
}

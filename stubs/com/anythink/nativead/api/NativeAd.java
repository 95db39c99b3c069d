// Stand-in for com.anythink.nativead.api.NativeAd, one served native ad. The app's renderer fills
// the ad view; prepare makes the click views report clicks, adds the close button and reports
// the impression once the ad view is attached to a window.
package com.anythink.nativead.api;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    private final CustomNativeAd customAd;
    private final ATAdInfo adInfo;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(String placementId, CustomNativeAd customAd) {
        this.customAd = customAd;
        this.adInfo = new ATAdInfo(placementId, "Native");
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer render) {
        View content = render.createView(view.getContext());
        render.renderAdView(content, customAd);
        view.removeAllViews();
        view.addView(content);
    }

    /**
     * closeParams places the close button in the ad view; null puts it in the top right corner.
     */
    public void prepare(final ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams closeParams) {
        if (clickViews != null) {
            for (View clickView : clickViews) {
                // A click here only reports onAdClicked, unlike the SDK, where a click on a served
                // ad also opens the ad's destination; this placeholder has none to open.
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (eventListener != null) {
                            eventListener.onAdClicked(view, adInfo);
                        }
                    }
                });
            }
        }

        TextView closeView = new TextView(view.getContext());
        closeView.setText("X");
        closeView.setTextColor(Color.GRAY);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeListener != null) {
                    dislikeListener.onAdCloseButtonClick(view, adInfo);
                }
            }
        });
        if (closeParams == null) {
            closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        }
        view.addView(closeView, closeParams);

        if (view.isAttachedToWindow()) {
            reportImpression(view);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    reportImpression(view);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void reportImpression(final ATNativeAdView view) {
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onAdImpressed(view, adInfo);
                }
            }
        });
    }
}

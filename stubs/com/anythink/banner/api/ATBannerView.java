// Stand-in for com.anythink.banner.api.ATBannerView, the ad SDK's banner view. It serves a blank
// placeholder: a load succeeds (unless ATSDK.failPlacements holds the placement) and fills the
// view with a plain grey block; each time the loaded view is attached to a window it reports a
// show, and a click on it reports a click.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private boolean loaded;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final AdError error = ATSDK.checkPlacement(placementId);
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    if (listener != null) {
                        listener.onBannerFailed(error);
                    }
                    return;
                }
                removeAllViews();
                View placeholder = new View(getContext());
                placeholder.setBackgroundColor(Color.LTGRAY);
                placeholder.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBannerClicked(new ATAdInfo(placementId, "Banner"));
                        }
                    }
                });
                addView(placeholder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                loaded = true;
                if (listener != null) {
                    listener.onBannerLoaded();
                }
                if (isAttachedToWindow()) {
                    reportShow();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            reportShow();
        }
    }

    private void reportShow() {
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBannerShow(new ATAdInfo(placementId, "Banner"));
                }
            }
        });
    }
}

// Part of the stand-in for the ad SDK: what its full-screen placements (rewarded video,
// interstitial) share here. A load succeeds unless ATSDK.failPlacements holds the placement; a
// show of a loaded ad is recorded and reported at once. Results reach the listener on the main
// looper.
package com.anythink.core.api;

import android.app.Activity;

public abstract class PlaceholderFullScreenAd {
    private final String placementId;
    private final String format;
    private volatile boolean ready;

    protected PlaceholderFullScreenAd(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
    }

    /** error is null for a loaded ad. */
    protected abstract void onLoadResult(AdError error);

    /** error is null for an ad that showed. */
    protected abstract void onShowResult(AdError error, ATAdInfo info);

    public void load() {
        final AdError error = ATSDK.checkPlacement(placementId);
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                ready = error == null;
                onLoadResult(error);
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
        final ATAdInfo info = new ATAdInfo(placementId, format);
        ready = false;
        if (showError == null) {
            ATSDK.recordShow(format, placementId);
        }
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                onShowResult(showError, info);
            }
        });
    }
}

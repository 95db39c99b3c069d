// Stand-in for com.anythink.core.api.ATSDK, the ad SDK's entry point. Nothing is fetched: once
// init has run every placement serves a blank placeholder ad. failPlacements is the one switch
// for tests: a placement id in it fails to load and to show, so the error paths can be driven.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ATSDK {

    /** Placement ids whose load and show fail. */
    public static final Set<String> failPlacements = Collections.synchronizedSet(new HashSet<String>());

    /** Placement ids of the full-screen ads shown so far (these put no view in the app), oldest first. */
    public static final List<String> shownPlacements = Collections.synchronizedList(new ArrayList<String>());

    private static volatile boolean initialized;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context, String appId, String appKey) {
        initialized = context != null;
        System.out.println("ATSDK init " + appId + " " + initialized);
    }

    /** The error a load or show of this placement ends in, or null when it serves. */
    public static AdError checkPlacement(String placementId) {
        if (!initialized) {
            return new AdError("2002", "ATSDK.init has not been called");
        }
        if (failPlacements.contains(placementId)) {
            return new AdError("4001", "No fill for placement " + placementId);
        }
        return null;
    }

    /** Ad callbacks reach the app on the main thread, after the call that caused them returns. */
    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Records and prints a full-screen show. */
    public static void recordShow(String format, String placementId) {
        shownPlacements.add(placementId);
        System.out.println("ATSDK show " + format + " " + placementId);
    }
}

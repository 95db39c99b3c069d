/*
 * Callback interface that delivers a single boolean outcome to its implementer.
 */
package com.lorvovex.android.sdk.mix.callback;

public interface ResultCallback {

    void onResult(boolean result);
}

/*
 * Declares a single asynchronous call that delivers a SwitchConfig through a Callback.
 */
package com.lorvovex.android.sdk.mix.network;

import com.lorvovex.android.sdk.mix.model.SwitchConfig;

public interface SwitchApi {

    void fetchSwitchConfig(Callback<SwitchConfig> callback);
}

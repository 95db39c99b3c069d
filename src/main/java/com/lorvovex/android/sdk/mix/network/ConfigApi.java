/*
 * Declares asynchronous calls for identity validation by name and card number, real-name info and
 * limit configuration.
 */
package com.lorvovex.android.sdk.mix.network;

import com.lorvovex.android.sdk.mix.model.GameLimitInfo;
import com.lorvovex.android.sdk.mix.model.RealNameInfo;

public interface ConfigApi {

    void validate(String realName, String cardNo, Callback<Boolean> callback);

    void fetchUserInfo(Callback<RealNameInfo> callback);

    void fetchConfig(Callback<GameLimitInfo> callback);
}

package com.lorvovex.android.sdk.mix.network;

import com.lorvovex.android.sdk.mix.model.GameLimitInfo;
import com.lorvovex.android.sdk.mix.model.UserInfo;

/**
 * User info, game limits and validation. Results arrive through the callback.
 */
public interface ConfigApi {

    void validate(String userInfo, String event, Callback<Boolean> callback);

    void fetchUserInfo(Callback<UserInfo> callback);

    void fetchConfig(Callback<GameLimitInfo> callback);
}

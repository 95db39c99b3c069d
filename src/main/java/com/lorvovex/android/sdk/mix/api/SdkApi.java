/*
 * Declares the SDK's public entry points: initialization with a result callback, login from an
 * activity with a result callback, logout, teardown, and registration of a user-center listener.
 */
package com.lorvovex.android.sdk.mix.api;

import android.app.Activity;
import android.content.Context;

import com.lorvovex.android.sdk.auth.callback.OnInitCallback;
import com.lorvovex.android.sdk.auth.callback.OnLoginResultCallback;
import com.lorvovex.android.sdk.auth.callback.OnUserCenterListener;
import com.lorvovex.android.sdk.auth.model.SdkInitParam;

public interface SdkApi {
    void initSDK(Context context, SdkInitParam initParam, OnInitCallback initCallback);

    void login(Activity activity, OnLoginResultCallback callback);

    void logout();

    void destroy();

    void registerUserCenterListener(OnUserCenterListener callback);
}

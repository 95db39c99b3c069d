/*
 * Public entry point that forwards every SdkApi call to one SdkApiImpl delegate, held by a single
 * shared instance, and adds argument checks and an initialized flag. initSDK validates the context
 * and parameters and reports problems through the caller's callback. It then delegates and records
 * whether the delegate reported success. login and logout reach the delegate only while that flag
 * is set, and destroy clears it, so initSDK must succeed again before either works.
 * registerUserCenterListener is forwarded without any check.
 */
package com.lorvovex.android.sdk.auth;

import android.app.Activity;
import android.content.Context;

import com.lorvovex.android.sdk.auth.callback.OnInitCallback;
import com.lorvovex.android.sdk.auth.callback.OnLoginResultCallback;
import com.lorvovex.android.sdk.auth.callback.OnUserCenterListener;
import com.lorvovex.android.sdk.auth.model.ApolloSDKError;
import com.lorvovex.android.sdk.auth.model.SdkInitParam;
import com.lorvovex.android.sdk.mix.api.SdkApi;
import com.lorvovex.android.sdk.mix.api.SdkApiImpl;
import com.lorvovex.android.sdk.mix.util.Logger;

/**
 * <p>
 * 供外部调用的SDK入口类
 * <p/>
 */
public final class ApolloSDK implements SdkApi {

    /**
     * Created once in the private constructor; all SDK behavior beyond the checks here lives in
     * this delegate.
     */
    private SdkApi api;

    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialized, which the JVM does once and
         * thread-safely, so the first getInstance call creates the shared object.
         */
        public static final ApolloSDK instance = new ApolloSDK();

        public static ApolloSDK getInstance() {
            return InstanceHolder.instance;
        }
    }

    /**
     * 私有默认构造器
     */
    private ApolloSDK() {
        api = new SdkApiImpl();
    }

    /**
     * 获取单例对象
     *
     * @return ApolloSdk
     */
    public static ApolloSDK getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 是否已初始化SDK
     */
    private boolean isInitialized = false;

    @Override
    public void destroy() {
        api.destroy();
        // After destroy, login fails with CODE_NOT_INITIALIZED and logout does nothing until a new
        // initSDK succeeds.
        isInitialized = false;
    }

    @Override
    public void initSDK(final Context context, SdkInitParam param, final OnInitCallback initCallback) {
        if (context == null) {
            initCallback.onInitResult(false, ApolloSDKError.CODE_NO_CONTEXT, ApolloSDKError.MSG_NO_CONTEXT);
            return;
        }

        if (param == null) {
            initCallback.onInitResult(false, ApolloSDKError.CODE_NO_PARAMETER, "SdkInitParam can't be null");
            return;
        }

        if (!param.checkParameter()) {
            initCallback.onInitResult(false, ApolloSDKError.CODE_NO_PARAMETER,
                    "All SdkInitParam's properties need to be set.");
            return;
        }

        // The wrapper stores the result before the caller hears it, so a failed re-init also
        // clears a flag set by an earlier success.
        api.initSDK(context, param, new OnInitCallback() {
            @Override
            public void onInitResult(boolean isSuccess, int code, String msg) {
                isInitialized = isSuccess;
                if (initCallback != null) {
                    initCallback.onInitResult(isSuccess, code, msg);
                }
            }
        });
    }

    @Override
    public void login(Activity activity, OnLoginResultCallback callback) {
        if (activity == null) {
            callback.onLoginFail(ApolloSDKError.CODE_NO_CONTEXT, ApolloSDKError.MSG_NO_CONTEXT);
            return;
        }

        // The activity is checked first, so a null activity on an uninitialized SDK reports
        // CODE_NO_CONTEXT.
        if (!isInitialized) {
            callback.onLoginFail(ApolloSDKError.CODE_NOT_INITIALIZED, ApolloSDKError.MSG_NOT_INITIALIZED);
            return;
        }
        Logger.info("start login");
        this.api.login(activity, callback);
    }

    @Override
    public void logout() {
        // Before initialization, logout is dropped silently and nothing is notified.
        if (!isInitialized) {
            return;
        }

        this.api.logout();
    }

    @Override
    public void registerUserCenterListener(OnUserCenterListener listener) {
        api.registerUserCenterListener(listener);
    }
}

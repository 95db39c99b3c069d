/*
 * Implements the SDK entry points by delegating to shared singletons. initSDK sets up global state
 * and lifecycle tracking, then fetches a switch configuration asynchronously and reports the
 * outcome to the caller. login wraps the caller's callback so analytics are recorded, and when the
 * configuration's anti-addiction switch is on it attaches a floating ball that opens the user
 * center. logout and destroy both cancel pending network requests; logout also removes floating
 * balls and ends the session, while destroy detaches listeners.
 */
package com.lorvovex.android.sdk.mix.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lorvovex.android.sdk.auth.callback.OnInitCallback;
import com.lorvovex.android.sdk.auth.callback.OnLoginResultCallback;
import com.lorvovex.android.sdk.auth.callback.OnUserCenterListener;
import com.lorvovex.android.sdk.auth.internal.ui.usercenter.UserCenterActivity;
import com.lorvovex.android.sdk.auth.model.ApolloSDKError;
import com.lorvovex.android.sdk.auth.model.ApolloUserInfo;
import com.lorvovex.android.sdk.auth.model.SdkInitParam;
import com.lorvovex.android.sdk.mix.util.Logger;
import com.lorvovex.android.sdk.mix.analytics.Analytics;
import com.lorvovex.android.sdk.mix.floatingball.FloatingBallManager;
import com.lorvovex.android.sdk.mix.remote.AccountManager;
import com.lorvovex.android.sdk.mix.listener.LoginListenerManager;
import com.lorvovex.android.sdk.mix.lifecycle.ActivityTracker;
import com.lorvovex.android.sdk.mix.lifecycle.ForegroundTracker;
import com.lorvovex.android.sdk.mix.model.AccountInfo;
import com.lorvovex.android.sdk.mix.model.LoginTypes;
import com.lorvovex.android.sdk.mix.model.SwitchConfig;
import com.lorvovex.android.sdk.mix.network.Callback;
import com.lorvovex.android.sdk.mix.network.NetworkClient;
import com.lorvovex.android.sdk.mix.user.LoginManager;
import com.lorvovex.android.sdk.mix.usercenter.UserCenter;

public class SdkApiImpl implements SdkApi {

    @Override
    public void initSDK(Context context, SdkInitParam initParam, final OnInitCallback initCallback) {
        Logger.init();
        // This must run first: SdkGlobals.init initializes NetworkClient and Analytics, which the
        // tracking call and the config request below rely on.
        SdkGlobals.init(context, initParam);
        // destroy() removed LoginManager's account listener; a new init puts it back.
        AccountManager.getInstance().addListener(LoginManager.getInstance().accountListener);
        // If the application context is not an Application, this only logs an error, and
        // initialization still continues.
        registerLifecycle(context);
        Analytics.trackInit();
        AuthApiClient.getInstance().fetchSwitchConfig(new Callback<SwitchConfig>() {
            @Override
            public void onSuccess(SwitchConfig result) {
                // The config is stored only on success, so later getSwitchConfig calls in login
                // and LoginFlow see the server switches rather than the default.
                SdkGlobals.setSwitchConfig(result);
                Analytics.trackInitResult("success", null);
                if (initCallback != null) {
                    initCallback.onInitResult(true, ApolloSDKError.API_CODE_OK, ApolloSDKError.API_MSG_OK);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Analytics.trackInitResult("fail", "code" + code + ">>message:" + message);
                if (initCallback != null) {
                    initCallback.onInitResult(false, code, message);
                }
                // On failure, the activity tracking set up by registerLifecycle is undone, and the
                // switch config stays at its default.
                unregisterActivityCallbacks();
            }
        });
    }

    @Override
    public void login(final Activity activity, final OnLoginResultCallback callback) {
        // The tracked activity is what PlayTimeLimiter later uses as the host for its exit dialog.
        ActivityTracker.getInstance().setCurrentActivity(activity);
        Analytics.trackLogin();
        LoginManager.getInstance().login(activity, new OnLoginResultCallback() {
            @Override
            public void onLoginFail(int code, String message) {
                Analytics.trackLoginFail(LoginTypes.currentType + ">>code:" + code + ">>message:" + message);
                if (callback != null) {
                    callback.onLoginFail(code, message);
                }
            }

            @Override
            public void onLoginSuccess(ApolloUserInfo result) {
                // Login analytics are sent before the caller's success callback runs, so they
                // reflect the session as it was at login.
                reportLoginInfo();
                if (callback != null) {
                    callback.onLoginSuccess(result);
                }

                // getSwitchConfig never returns null. Before a config arrives it yields a default
                // SwitchConfig.
                if (SdkGlobals.getSwitchConfig().antiAddictionSwitch) {
                    // The ball is tied to the activity passed to login, not to whichever activity
                    // is current later.
                    setupFloatingBall(activity);
                }
            }
        });
    }

    @Override
    public void logout() {
        // Balls are removed before the session ends, so no ball can open the user center for a
        // logged-out user.
        FloatingBallManager.getInstance().removeAllBalls();
        Analytics.trackLogout();
        LoginManager.getInstance().logout();
        NetworkClient.getInstance().cancelAll();
    }

    @Override
    public void destroy() {
        // After this, initSDK must be called again to re-attach LoginManager's account listener.
        LoginManager.getInstance().removeAccountListener();
        NetworkClient.getInstance().cancelAll();
        LoginListenerManager.getInstance().clearListeners();
    }

    @Override
    public void registerUserCenterListener(OnUserCenterListener callback) {
        UserCenter.getInstance().setListener(callback);
    }

    public final void registerLifecycle(Context context) {
        // A null application context also fails this check, so lifecycle tracking is skipped
        // instead of throwing on the cast.
        if (!(context.getApplicationContext() instanceof Application)) {
            Logger.error("Context is not an application");
            return;
        }

        Application app = (Application) context.getApplicationContext();
        ActivityTracker.getInstance().init(app);
        ForegroundTracker.getInstance().setApplication(app);
    }

    private void unregisterActivityCallbacks() {
        ActivityTracker.getInstance().unregister();
    }

    // Reports the login type with an adult flag and the account's guest flag.
    private void reportLoginInfo() {
        // With no session or profile, the adult flag stays 0 and the guest flag stays 1.
        int age = 0;
        int guest = 1;
        AccountInfo info = LoginManager.getInstance().getUserSession();
        if (info != null && info.myInfo != null) {
            // Ages are split at 18: an age of 17 reports 0, and an age of 18 reports 1.
            age = info.myInfo.age < 18 ? 0 : 1;
            guest = info.myInfo.guest ? 1 : 0;
        }
        Analytics.trackLoginSuccess(LoginTypes.currentType, age, guest);
    }

    private void setupFloatingBall(final Activity activity) {
        // The click callback is set before registering the activity, so the first click already
        // opens the user center.
        if (LoginManager.getInstance().isLoggedIn()) {
            FloatingBallManager.getInstance().setCallback(new FloatingBallManager.Callback() {
                @Override
                public void onBallClicked() {
                    UserCenterActivity.start(activity);
                }
            });
            FloatingBallManager.getInstance().registerFor(activity);
        }
    }
}

/*
 * Serves as a login chain step. If the anti-addiction switch is off, it marks the login as a guest
 * login and reports success at once, without running any later steps. If the switch is on, an
 * existing session has its user info refreshed from the server. With no session, the user is sent
 * to an authorization activity. Only these two paths, after success, hand control to the next step
 * through proceed.
 */
package com.lorvovex.android.sdk.mix.login;

import com.lorvovex.android.sdk.auth.callback.OnLoginResultCallback;
import com.lorvovex.android.sdk.auth.internal.ui.account.AuthorizeActivity;
import com.lorvovex.android.sdk.auth.model.ApolloSDKError;
import com.lorvovex.android.sdk.mix.api.AuthApiClient;
import com.lorvovex.android.sdk.mix.api.SdkGlobals;
import com.lorvovex.android.sdk.mix.util.AppContext;
import com.lorvovex.android.sdk.mix.util.Logger;
import com.lorvovex.android.sdk.mix.util.NetworkChecker;
import com.lorvovex.android.sdk.mix.listener.LoginListenerManager;
import com.lorvovex.android.sdk.mix.model.AccountInfo;
import com.lorvovex.android.sdk.mix.model.LoginTypes;
import com.lorvovex.android.sdk.mix.network.Callback;
import com.lorvovex.android.sdk.mix.user.LoginManager;

public class LoginFlow extends LoginStep {
    @Override
    public void execute(LoginContext loginContext, OnLoginResultCallback callback) {
        if (SdkGlobals.getSwitchConfig().antiAddictionSwitch) {
            // The switch comes from the config stored by initSDK; before that config arrives, the
            // default SwitchConfig decides this branch.
            fetchUserInfo(loginContext, callback);
        } else {
            LoginTypes.currentType = LoginTypes.guestLogin;
            // completeLogin reports LoginManager's current user info, not a freshly fetched
            // profile.
            completeLogin(loginContext, callback);
        }
    }

    public final void fetchUserInfo(final LoginContext loginContext, final OnLoginResultCallback callback) {
        if (LoginManager.getInstance().isLoggedIn()) {
            Logger.info("账号已登录");
            // The login type is set before the request, so a later failure or success is reported
            // as an auto login.
            LoginTypes.currentType = LoginTypes.autoLogin;
            fetchUserInfoThenProceed(loginContext, callback);
        } else {
            Logger.info("未登录");
            authorizeViaActivity(loginContext, callback);
        }
    }

    public final void fetchUserInfoThenProceed(final LoginContext loginContext, final OnLoginResultCallback callback) {
        AuthApiClient.getInstance().getMyInfo(new Callback<AccountInfo.MyInfo>() {

            @Override
            public void onFailure(int code, String message) {
                // With a working network the stored session is dropped and the user authorizes again.
                if (NetworkChecker.from(AppContext.getContext()).isAvailable()) {
                    LoginManager.getInstance().logout();
                    authorizeViaActivity(loginContext, callback);
                } else {
                    // Without a network, the stored session is kept and the caller receives a
                    // network error instead of being sent to authorize.
                    notifyLoginFail(callback, ApolloSDKError.CODE_NETWORK_ERROR, ApolloSDKError.MSG_NETWORK_ERROR);
                }
            }

            @Override
            public void onSuccess(AccountInfo.MyInfo result) {
                Logger.info("获取用户信息成功,执行下一步操作");
                // If this is the last step in the chain, proceed does nothing and the caller gets
                // no callback from this step.
                proceed(loginContext, callback);
            }
        });
    }

    public final void completeLogin(LoginContext loginContext, OnLoginResultCallback callback) {
        notifyLoginSuccess(callback);
    }

    private void authorizeViaActivity(final LoginContext loginContext, final OnLoginResultCallback callback) {
        // The listener is registered before the activity starts so its result cannot be missed. It
        // removes itself after the first result, so it handles one authorization only.
        LoginListenerManager.getInstance().addListener(new LoginListenerManager.Listener() {
            @Override
            public void onResult(boolean success, int code, String message) {
                if (success) {
                    // On success, control goes on to the next step rather than straight to the
                    // callback.
                    proceed(loginContext, callback);
                } else if (callback != null) {
                    callback.onLoginFail(code, message);
                }
                LoginListenerManager.getInstance().removeListener(this);
            }
        });
        AuthorizeActivity.start(loginContext.activity, 1);
    }
}

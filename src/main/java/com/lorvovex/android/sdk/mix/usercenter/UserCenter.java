/*
 * Drives account switching and logout for one registered OnUserCenterListener. switchUser builds a
 * fresh LoginContext and step chain on every call and runs it from its head, and
 * refreshUserInfoDelayed runs switchUser again on the main handler after 500 ms. Outcomes reach
 * the listener only if one has been set.
 */
package com.lorvovex.android.sdk.mix.usercenter;

import android.app.Activity;

import com.lorvovex.android.sdk.auth.callback.OnLoginResultCallback;
import com.lorvovex.android.sdk.auth.callback.OnUserCenterListener;
import com.lorvovex.android.sdk.auth.internal.ui.account.AuthorizeActivity;
import com.lorvovex.android.sdk.auth.model.ApolloUserInfo;
import com.lorvovex.android.sdk.mix.lifecycle.ActivityTracker;
import com.lorvovex.android.sdk.mix.login.BindPhoneChecker;
import com.lorvovex.android.sdk.mix.login.LoginContext;
import com.lorvovex.android.sdk.mix.login.LoginStep;
import com.lorvovex.android.sdk.mix.login.RealNameCheck;
import com.lorvovex.android.sdk.mix.util.MainHandler;

public class UserCenter {
    public static UserCenter instance;
    /**
     * Only one listener is kept: setListener replaces it, and null silences every notification.
     */
    public OnUserCenterListener listener;

    public static UserCenter getInstance() {
        if (instance == null) {
            instance = new UserCenter();
        }
        return instance;
    }

    /**
     * Drops the failure with no effect when no listener is set.
     */
    public void notifySwitchFail(int code, String reason) {
        if (listener != null) {
            listener.onSwitchUserFail(code, reason);
        }
    }

    /**
     * Checks run in the order added: BindPhoneChecker, then RealNameCheck. Success and failure
     * both reach the listener.
     */
    public final void switchUser(Activity activity) {
        LoginContext context = new LoginContext(activity);
        LoginStep.Chain chain = new LoginStep.Chain();
        chain.add(new BindPhoneChecker());
        chain.add(new RealNameCheck());
        LoginStep firstStep = chain.getHead();
        firstStep.execute(context, new OnLoginResultCallback() {
            @Override
            public void onLoginSuccess(ApolloUserInfo userInfo) {
                if (UserCenter.this.listener != null) {
                    UserCenter.this.listener.onSwitchUserSuccess(userInfo);
                }
            }

            @Override
            public void onLoginFail(int code, String msg) {
                notifySwitchFail(code, msg);
            }
        });
    }

    /**
     * The listener is told before AuthorizeActivity is started with the argument 2, so it learns
     * of the logout first.
     */
    public void logout(Activity activity) {
        if (listener != null) {
            listener.onLogout();
        }
        AuthorizeActivity.start(activity, 2);
    }

    public void setListener(OnUserCenterListener listener) {
        this.listener = listener;
    }

    public void refreshUserInfoDelayed() {
        // The activity is looked up when the runnable fires, not when it is posted, so the switch
        // uses whichever activity ActivityTracker reports 500 ms later.
        MainHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                switchUser(ActivityTracker.getInstance().getCurrentActivity());
            }
        }, 500);
    }
}

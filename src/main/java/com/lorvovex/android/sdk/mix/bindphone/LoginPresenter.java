/*
 * Binds a phone number to the account with a verification code and passes the result to the bind
 * screen's view. bind shows loading and hands phone and code to AuthApiClient. The callback
 * records the outcome with Analytics before telling the view, and it checks the view for null
 * first because the request may finish after the view is gone.
 */
package com.lorvovex.android.sdk.mix.bindphone;

import com.lorvovex.android.sdk.mix.api.AuthApiClient;
import com.lorvovex.android.sdk.mix.analytics.Analytics;
import com.lorvovex.android.sdk.mix.model.AccountInfo;
import com.lorvovex.android.sdk.mix.network.Callback;
import com.lorvovex.android.sdk.mix.mvp.BasePresenter;

public class LoginPresenter extends BasePresenter<LoginView> {
    public LoginPresenter(LoginView view) {
        super(view);
    }

    /**
     * Loading is hidden on both outcomes. Analytics is recorded even if the view has closed
     * meanwhile.
     */
    public void bind(String phone, String code) {
        showLoading();
        AuthApiClient.getInstance().bindAccount(phone, code, new Callback<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo accountInfo) {
                hideProgress();
                Analytics.trackBindPhoneResult("success", "");
                if (view != null) {
                    view.onLoginSuccess();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                hideProgress();
                // Detail format, for example code 500 with "timeout" gives
                // "code:500>>message:timeout".
                Analytics.trackBindPhoneResult("fail", "code:" + errorCode + ">>message:" + errorMessage);
                if (view != null) {
                    // Only the server's message is shown to the user; the numeric code goes only
                    // to analytics.
                    view.showError(errorMessage);
                }
            }
        });
    }
}

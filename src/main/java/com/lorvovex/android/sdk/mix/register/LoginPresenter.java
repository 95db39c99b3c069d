/*
 * Resets an account's password and passes the result to the view, reporting each outcome to
 * Analytics as a register result. Success calls onLoginSuccess. Failure code 4005 goes to
 * onRealNameRequired, and every other failure is shown as a toast.
 */
package com.lorvovex.android.sdk.mix.register;

import com.lorvovex.android.sdk.mix.analytics.Analytics;
import com.lorvovex.android.sdk.mix.api.AuthApiClient;
import com.lorvovex.android.sdk.mix.model.AccountInfo;
import com.lorvovex.android.sdk.mix.network.Callback;
import com.lorvovex.android.sdk.mix.mvp.BasePresenter;

public class LoginPresenter extends BasePresenter<LoginView> {

    public LoginPresenter(LoginView view) {
        super(view);
    }

    /**
     * Progress is stopped first in both outcomes, so the indicator clears even when the view is
     * gone.
     */
    public void resetPassword(String account, String newPassword) {
        showLoading();
        AuthApiClient.getInstance().resetPassword(account, newPassword, new Callback<AccountInfo>() {
            @Override
            public void onFailure(int code, String msg) {
                hideProgress();
                // For example, code 4005 with "verify" gives "code:4005>>message:verify".
                Analytics.trackRegisterResult("fail", "code:" + code + ">>message:" + msg);
                // 4005 交给视图做实名处理，其余错误直接显示
                if (code == 4005 && view != null) {
                    view.onRealNameRequired(msg);
                } else {
                    // A 4005 failure also lands here when the view is null, so its message still
                    // goes to the presenter's showToast.
                    showToast(msg);
                }
            }

            @Override
            public void onSuccess(AccountInfo value) {
                hideProgress();
                Analytics.trackRegisterResult("success", "");
                if (view != null) {
                    view.onLoginSuccess();
                }
            }
        });
    }

}

/*
 * Runs login requests through AuthApiClient and reports their results to a HistoryLoginView. Each
 * request first calls showLoading, and each success or failure path calls hideProgress before it
 * touches the view. Phone and visitor logins share accountListener, while the token check has its
 * own callback that ends in onLoginResult.
 */
package com.lorvovex.android.sdk.mix.presenter;

import android.util.Log;

import com.lorvovex.android.sdk.mix.api.AuthApiClient;
import com.lorvovex.android.sdk.mix.model.AccountInfo;
import com.lorvovex.android.sdk.mix.model.LoginScene;
import com.lorvovex.android.sdk.mix.network.Callback;
import com.lorvovex.android.sdk.mix.mvp.BasePresenter;

/**
 * 处理历史登陆及登陆流程
 *
 */
public class HistoryLoginPresenter extends BasePresenter<HistoryLoginView> {

    /**
     * Shared by validate and visitorLogin, so both report through onAccountSuccess and onAccountError.
     * Progress is hidden on either path, and the view is checked for null because it may be gone
     * when the response arrives.
     */
    public Callback<AccountInfo> accountListener = new Callback<AccountInfo>() {
        @Override
        public void onSuccess(AccountInfo body) {
            hideProgress();
            // Logs the body through its toString.
            Log.i("HistoryLoginPresenter", "ACCOUNT====" + body);
            if (view != null) {
                view.onAccountSuccess();
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            hideProgress();
            Log.i("HistoryLoginPresenter", "ACCOUNT===onFail=" + msg);
            // The failure code is not used; only the message reaches the view.
            if (view != null) {
                view.onAccountError(msg);
            }
        }
    };

    public HistoryLoginPresenter(HistoryLoginView view) {
        super(view);
    }

    public void validate(String phone, String code) {
        showLoading();
        AuthApiClient.getInstance().loginByPhone(phone, code, accountListener);
    }

    public void visitorLogin() {
        showLoading();
        AuthApiClient.getInstance().visitorLogin(accountListener);
    }

    public void loginWithToken(String token) {
        showLoading();
        // The token goes to sendSmsCode with LoginScene.LOGIN, and the Boolean it returns is
        // passed on as the login result.
        AuthApiClient.getInstance().sendSmsCode(LoginScene.LOGIN, token, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean body) {
                hideProgress();
                if (view != null) {
                    view.onLoginResult(body);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                hideProgress();
                // Any failure is reported as false, so the view gets the same answer whatever the
                // cause.
                if (view != null) {
                    view.onLoginResult(false);
                }
            }
        });
    }
}

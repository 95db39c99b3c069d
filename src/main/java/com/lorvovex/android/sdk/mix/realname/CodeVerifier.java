package com.lorvovex.android.sdk.mix.realname;

import com.lorvovex.android.sdk.mix.api.AuthApiClient;
import com.lorvovex.android.sdk.mix.util.RealnameHelper;
import com.lorvovex.android.sdk.mix.analytics.Analytics;
import com.lorvovex.android.sdk.mix.model.AccountInfo;
import com.lorvovex.android.sdk.mix.network.Callback;
import com.lorvovex.android.sdk.mix.mvp.BasePresenter;

public class CodeVerifier extends BasePresenter<CodeVerifierView> {


    public CodeVerifier(CodeVerifierView view) {
        super(view);
    }

    /**
     * account and code are not checked here; empty values go straight to the server.
     */
    public void verify(String account, final String code) {
        showLoading();
        AuthApiClient.getInstance().validate(account, code, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                hideProgress();
                // code here is the verify argument, not an error code.
                Analytics.trackRealnameSuccess(RealnameHelper.format(code));
                // The session's my-info is fetched again so that it carries the verification
                // (bindIdCard, age) for the login result and the user center; success is shown
                // either way.
                AuthApiClient.getInstance().getMyInfo(new Callback<AccountInfo.MyInfo>() {
                    @Override
                    public void onSuccess(AccountInfo.MyInfo myInfo) {
                        showSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        showSuccess();
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                hideProgress();
                // Inside onFailure, code is the error-code parameter, which hides the verify
                // argument of the same name.
                Analytics.trackRealnameFail("code" + code + ">>message:" + message);
                if (null != view) {
                    view.onFailure(message);
                }
            }
        });

    }

    private void showSuccess() {
        if (null != view) {
            view.onSuccess();
        }
    }
}

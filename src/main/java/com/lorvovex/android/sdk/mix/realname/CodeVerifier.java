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
     * realName and cardNo are not checked here; empty values go straight to the server.
     */
    public void verify(String realName, final String cardNo) {
        showLoading();
        AuthApiClient.getInstance().validate(realName, cardNo, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                hideProgress();
                Analytics.trackRealnameSuccess(RealnameHelper.format(cardNo));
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

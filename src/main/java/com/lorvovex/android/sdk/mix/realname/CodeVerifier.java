package com.lorvovex.android.sdk.mix.realname;

import com.lorvovex.android.sdk.mix.GasssgGs.AuthApiClient;
import com.lorvovex.android.sdk.mix.util.RealnameHelper;
import com.lorvovex.android.sdk.mix.analytics.Analytics;
import com.lorvovex.android.sdk.mix.network.Callback;
import com.lorvovex.android.sdk.mix.presenter2.BasePresenter;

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
                if (null != view) {
                    view.onSuccess();
                }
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


}

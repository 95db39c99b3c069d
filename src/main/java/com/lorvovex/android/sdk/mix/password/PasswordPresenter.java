/*
 * Drives a two-step password recovery. verifySmsCode validates the phone and code locally, asks
 * the server to check the SMS code, and keeps the returned account and sign code. resetPassword
 * then validates the new password pair and sends it with that stored account and sign code. Each
 * step shows loading before its network call and hides it in both callbacks. Success is reported
 * to the view; failure is reported as a toast and an analytics event.
 */
package com.lorvovex.android.sdk.mix.password;

import android.text.TextUtils;

import com.lorvovex.android.sdk.mix.api.AuthApiClient;
import com.lorvovex.android.sdk.mix.analytics.Analytics;
import com.lorvovex.android.sdk.mix.model.AccountInfo;
import com.lorvovex.android.sdk.mix.model.SignRequest;
import com.lorvovex.android.sdk.mix.network.Callback;
import com.lorvovex.android.sdk.mix.mvp.BasePresenter;

/**
 * account and signCode are set only by a successful verifySmsCode, so resetPassword refuses to run
 * until that has happened.
 */
public class PasswordPresenter extends BasePresenter<PasswordView> {

    public String account = null;
    public String signCode = null;

    public PasswordPresenter(PasswordView view) {
        super(view);
    }

    /**
     * 重置密码的时候需要先验证
     *
     * @param phone
     * @param code
     */
    public void verifySmsCode(String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }
        // Only a minimum length of 11 characters is checked here, and the content of the number is
        // left to the server.
        if (phone.length() < 11) {
            showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }
        showLoading();
        AuthApiClient.getInstance().verifyPhoneCode(phone, code, new Callback<SignRequest>() {
            @Override
            public void onSuccess(SignRequest signRequest) {
                hideProgress();
                // These are the values resetPassword sends later, and a second successful
                // verification overwrites them.
                account = signRequest.account;
                signCode = signRequest.signCode;
                // The view is checked for null before each use in every callback.
                if (view != null) {
                    view.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Analytics.trackFindBackPasswordResult("fail", "verifySmsCode code:" + code + ">>message:" + message);
                hideProgress();
                // A fixed message is used when the server supplies an empty or null one.
                showToast(TextUtils.isEmpty(message) ? "验证码校验错误" : message);
            }
        });
    }


    public void resetPassword(String password, String confirm) {
        if (TextUtils.isEmpty(password)) {
            showToast("重置的密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(confirm)) {
            showToast("确认密码不能为空");
            return;
        }
        if (!password.equals(confirm)) {
            showToast("两次输入的密码不一致");
            return;
        }
        // The password checks run before this one, so an empty or mismatched pair is reported even
        // if no code has been verified yet.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(signCode)) {
            showToast("先检验手机验证码");
            return;
        }
        showLoading();
        AuthApiClient.getInstance().setPassword(account, password, signCode, new Callback<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo accountInfo) {
                Analytics.trackFindBackPasswordResult("success", "");
                hideProgress();
                if (view != null) {
                    // This passes the account saved by verifySmsCode, not a value taken from the
                    // response.
                    view.onPasswordReset(account);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Analytics.trackFindBackPasswordResult("fail", "resetPassword code:" + code + ">>message:" + message);
                hideProgress();
                showToast(TextUtils.isEmpty(message) ? "重置密码失败" : message);
            }
        });
    }


}

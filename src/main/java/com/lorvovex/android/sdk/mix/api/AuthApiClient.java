/*
 * Gives callers one object for switch, account and config requests by implementing all three
 * interfaces and forwarding each call, arguments and callback unchanged, to one of three backends.
 * Results come back only through the callback the chosen backend invokes; the client adds no state
 * or checks of its own. Most callers share the instance from getInstance, whose backends are
 * created once in the constructor.
 */
package com.lorvovex.android.sdk.mix.api;

import com.lorvovex.android.sdk.mix.model.AccountInfo;
import com.lorvovex.android.sdk.mix.model.GameLimitInfo;
import com.lorvovex.android.sdk.mix.model.AccountHistoryEntity;
import com.lorvovex.android.sdk.mix.model.LoginScene;
import com.lorvovex.android.sdk.mix.model.SignRequest;
import com.lorvovex.android.sdk.mix.model.SwitchConfig;
import com.lorvovex.android.sdk.mix.model.RealNameInfo;
import com.lorvovex.android.sdk.mix.network.AccountApi;
import com.lorvovex.android.sdk.mix.network.Callback;
import com.lorvovex.android.sdk.mix.network.ConfigApi;
import com.lorvovex.android.sdk.mix.network.SwitchApi;
import com.lorvovex.android.sdk.mix.remote.AccountApiImpl;
import com.lorvovex.android.sdk.mix.remote.RealNameApi;
import com.lorvovex.android.sdk.mix.remote.SwitchApiImpl;

public class AuthApiClient implements
                           SwitchApi,
                           AccountApi,
                           ConfigApi {
    /**
     * Stays null until getInstance is first called.
     */
    public static AuthApiClient instance;

    public final SwitchApi switchApi;

    public final AccountApi accountApi;

    /**
     * The ConfigApi backend. It serves validate, fetchUserInfo and fetchConfig.
     */
    public final ConfigApi realNameApi;

    /**
     * Creates the client lazily on first call and returns the same object afterwards.
     */
    public static AuthApiClient getInstance() {
        if (instance == null) {
            instance = new AuthApiClient();
        }
        return instance;
    }

    /**
     * Each new client builds its own three backends, so only callers of getInstance share them.
     */
    public AuthApiClient() {
        switchApi = new SwitchApiImpl();
        accountApi = new AccountApiImpl();
        realNameApi = new RealNameApi();
    }

    @Override
    public void fetchSwitchConfig(Callback<SwitchConfig> callback) {
        // Only the switch config request goes to switchApi; the login, SMS, password, bind and
        // my-info calls below go to accountApi.
        switchApi.fetchSwitchConfig(callback);
    }

    @Override
    public void verifyPhoneCode(String phone, String code, Callback<SignRequest> callback) {
        accountApi.verifyPhoneCode(phone, code, callback);
    }

    @Override
    public void fetchAccountInfo(AccountHistoryEntity body, Callback<AccountInfo> callback) {
        accountApi.fetchAccountInfo(body, callback);
    }

    @Override
    public void sendSmsCode(LoginScene scene, String phone, Callback<Boolean> callback) {
        accountApi.sendSmsCode(scene, phone, callback);
    }

    @Override
    public void loginByPhone(String phone, String code, Callback<AccountInfo> cb) {
        accountApi.loginByPhone(phone, code, cb);
    }

    @Override
    public void setPassword(
        String account, String password, String signCode,
        Callback<AccountInfo> callback) {
        // Unlike resetPassword, this also takes a signCode; accountApi receives all four values as
        // given.
        accountApi.setPassword(account, password, signCode, callback);
    }

    @Override
    public void validate(
        String realName, String cardNo, Callback<Boolean> callback) {
        realNameApi.validate(realName, cardNo, callback);
    }

    @Override
    public void resetPassword(
        String account, String password, Callback<AccountInfo> callback) {
        accountApi.resetPassword(account, password, callback);
    }

    @Override
    public void bindAccount(
        String phone, String code, Callback<AccountInfo> callback) {
        accountApi.bindAccount(phone, code, callback);
    }

    @Override
    public void visitorLogin(Callback<AccountInfo> callback) {
        accountApi.visitorLogin(callback);
    }

    @Override
    public void fetchUserInfo(Callback<RealNameInfo> callback) {
        realNameApi.fetchUserInfo(callback);
    }

    @Override
    public void fetchConfig(Callback<GameLimitInfo> callback) {
        realNameApi.fetchConfig(callback);
    }

    @Override
    public void getMyInfo(Callback<AccountInfo.MyInfo> callback) {
        accountApi.getMyInfo(callback);
    }
}

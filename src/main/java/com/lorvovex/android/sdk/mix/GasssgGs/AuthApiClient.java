package com.lorvovex.android.sdk.mix.GasssgGs;

import com.lorvovex.android.sdk.mix.model.AccountInfo;
import com.lorvovex.android.sdk.mix.model.GameLimitInfo;
import com.lorvovex.android.sdk.mix.model.LoginRequest;
import com.lorvovex.android.sdk.mix.model.LoginScene;
import com.lorvovex.android.sdk.mix.model.SignRequest;
import com.lorvovex.android.sdk.mix.model.SwitchConfig;
import com.lorvovex.android.sdk.mix.model.UserInfo;
import com.lorvovex.android.sdk.mix.network.AccountApi;
import com.lorvovex.android.sdk.mix.network.Callback;
import com.lorvovex.android.sdk.mix.network.ConfigApi;
import com.lorvovex.android.sdk.mix.network.SignApi;
import com.lorvovex.android.sdk.mix.remote.RealNameAccountApi;
import com.lorvovex.android.sdk.mix.fsasGG.RealNameApi;
import com.lorvovex.android.sdk.mix.remote.RealNameSignApi;

/**
 * Facade that does no work itself. Every method forwards to one of three backends fixed in the
 * constructor. Which field serves each method is set per method, not per interface, so moving a
 * call to another field changes the backend it reaches. Results arrive only through the callback
 * passed in. No threading or null handling is added here.
 */
public class AuthApiClient implements
                           SignApi,
                           AccountApi,
                           ConfigApi {
    public static AuthApiClient instance;

    public final SignApi signApi;

    public final AccountApi accountApi;

    /**
     * Despite its name, this field holds the ConfigApi backend. It serves validate, fetchUserInfo
     * and fetchConfig.
     */
    public final ConfigApi phoneApi;

    /**
     * Lazy singleton with no locking. The constructor is public, so other instances can still be
     * made directly.
     */
    public static AuthApiClient getInstance() {
        if (instance == null) {
            instance = new AuthApiClient();
        }
        return instance;
    }

    /**
     * All three backends are created eagerly and are final, so the routing cannot change after
     * construction.
     */
    public AuthApiClient() {
        signApi = new RealNameSignApi();
        accountApi = new RealNameAccountApi();
        phoneApi = new RealNameApi();
    }

    @Override
    public void fetchSwitchConfig(Callback<SwitchConfig> callback) {
        signApi.fetchSwitchConfig(callback);
    }

    @Override
    public void sign(String signParams, String channelId, Callback<SignRequest> callback) {
        accountApi.sign(signParams, channelId, callback);
    }

    @Override
    public void login(LoginRequest body, Callback<AccountInfo> callback) {
        accountApi.login(body, callback);
    }

    @Override
    public void checkScene(LoginScene scene, String gcid, Callback<Boolean> callback) {
        accountApi.checkScene(scene, gcid, callback);
    }

    @Override
    public void loginWithPassword(String username, String password, Callback<AccountInfo> cb) {
        accountApi.loginWithPassword(username, password, cb);
    }

    @Override
    public void postPhoneRequest(
        String phone, String verificationCode, String requestType,
        Callback<AccountInfo> callback) {
        accountApi.postPhoneRequest(phone, verificationCode, requestType, callback);
    }

    @Override
    public void validate(
        String phone, String securityCode, Callback<Boolean> callback) {
        phoneApi.validate(phone, securityCode, callback);
    }

    @Override
    public void resetPassword(
        String phone, String securityCode, Callback<AccountInfo> callback) {
        accountApi.resetPassword(phone, securityCode, callback);
    }

    @Override
    public void bindAccount(
        String phone, String securityCode, Callback<AccountInfo> callback) {
        accountApi.bindAccount(phone, securityCode, callback);
    }

    @Override
    public void logout(Callback<AccountInfo> callback) {
        accountApi.logout(callback);
    }

    @Override
    public void fetchUserInfo(Callback<UserInfo> callback) {
        phoneApi.fetchUserInfo(callback);
    }

    @Override
    public void fetchConfig(Callback<GameLimitInfo> callback) {
        phoneApi.fetchConfig(callback);
    }

    @Override
    public void fetchMyInfo(Callback<AccountInfo.MyInfo> callback) {
        accountApi.fetchMyInfo(callback);
    }
}

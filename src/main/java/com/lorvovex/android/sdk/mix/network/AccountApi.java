package com.lorvovex.android.sdk.mix.network;

import com.lorvovex.android.sdk.mix.model.AccountInfo;
import com.lorvovex.android.sdk.mix.model.AccountRecord;
import com.lorvovex.android.sdk.mix.model.LoginScene;
import com.lorvovex.android.sdk.mix.model.SignRequest;

/**
 * Account operations. Each reports its result asynchronously through the callback it is given.
 */
public interface AccountApi {

    void login(String account, String password, Callback<AccountInfo> callback);

    void loginWithCode(String phone, String code, String eventId, Callback<AccountInfo> callback);

    void logout(Callback<AccountInfo> callback);

    //sendCode
    void sendCode(final LoginScene appId, String phone, Callback<Boolean> callback);

    void requestSign(String phone, String password, Callback<SignRequest> callback);

    // reset password
    void resetPassword(String phone, String password, Callback<AccountInfo> callback);

    void fetchAccountInfo(Callback<AccountInfo.Detail> callback);

    //updateAccount info
    void updateAccount(final AccountRecord account, Callback<AccountInfo> callback);

    void bindAccount(String type, String token, Callback<AccountInfo> callback);
}

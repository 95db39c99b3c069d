/*
 * Declares the asynchronous account operations, from phone and visitor login to SMS codes,
 * passwords and account binding. Each method returns nothing and reports its result or error
 * through a Callback.
 */
package com.lorvovex.android.sdk.mix.network;

import com.lorvovex.android.sdk.mix.model.AccountInfo;
import com.lorvovex.android.sdk.mix.model.AccountHistoryEntity;
import com.lorvovex.android.sdk.mix.model.LoginScene;
import com.lorvovex.android.sdk.mix.model.SignRequest;

public interface AccountApi {

    void loginByPhone(String phone, String code, Callback<AccountInfo> callback);

    void setPassword(String account, String password, String signCode, Callback<AccountInfo> callback);

    void visitorLogin(Callback<AccountInfo> callback);

    //sendSmsCode
    void sendSmsCode(final LoginScene scene, String phone, Callback<Boolean> callback);

    /**
     * Yields a SignRequest rather than account data, unlike the login calls.
     */
    void verifyPhoneCode(String phone, String code, Callback<SignRequest> callback);

    // reset password
    void resetPassword(String account, String password, Callback<AccountInfo> callback);

    void getMyInfo(Callback<AccountInfo.MyInfo> callback);

    //fetchAccountInfo
    void fetchAccountInfo(final AccountHistoryEntity account, Callback<AccountInfo> callback);

    void bindAccount(String phone, String code, Callback<AccountInfo> callback);
}

package com.lorvovex.android.sdk.mix.password;

import com.lorvovex.android.sdk.mix.mvp.BaseView;

public interface PasswordView extends BaseView {

    /**
     * Called once the SMS code passes; the presenter then holds the account and signCode that
     * resetPassword needs.
     */
    void onSuccess();

    /**
     * 重置成功，返回重置的账号
     *
     * @param account
     */
    void onPasswordReset(String account);


}

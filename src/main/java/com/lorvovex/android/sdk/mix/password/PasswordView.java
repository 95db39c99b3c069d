package com.lorvovex.android.sdk.mix.password;

import com.lorvovex.android.sdk.mix.presenter2.View2;

public interface PasswordView extends View2 {

    /**
     * Called once the SMS code passes; the presenter then holds the token and verifyCode that
     * resetPassword needs.
     */
    void onSuccess();

    /**
     * 重置成功，返回重置token
     *
     * @param token
     */
    void onFailure(String token);


}

package com.lorvovex.android.sdk.mix.login3;

import com.lorvovex.android.sdk.mix.presenter2.View2;

/**
 * Callbacks that LoginPresenter uses after a password reset.
 */
public interface LoginView extends View2 {

    void onLoginSuccess();

    /**
     * Called for error code 4005 with the server's message.
     */
    void onRealNameRequired(String msg);

}

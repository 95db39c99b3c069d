/*
 * Login screen callbacks: success, or onRealNameRequired carrying a message.
 */
package com.lorvovex.android.sdk.mix.register;

import com.lorvovex.android.sdk.mix.mvp.BaseView;

public interface LoginView extends BaseView {

    void onLoginSuccess();

    void onRealNameRequired(String msg);

}

/*
 * Login screen callbacks: success, error text, plus BaseView feedback.
 */
package com.lorvovex.android.sdk.mix.bindphone;

import com.lorvovex.android.sdk.mix.mvp.BaseView;

public interface LoginView extends BaseView {
    void onLoginSuccess();

    void showError(String errorMessage);
}

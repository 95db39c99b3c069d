package com.lorvovex.android.sdk.mix.login2;

import com.lorvovex.android.sdk.mix.presenter2.View2;

/**
 * View for the bind screen. A successful bind reuses onLoginSuccess.
 */
public interface LoginView extends View2 {
    void onLoginSuccess();

    void showError(String errorMessage);
}

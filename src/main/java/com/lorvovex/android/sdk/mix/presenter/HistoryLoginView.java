package com.lorvovex.android.sdk.mix.presenter;

import com.lorvovex.android.sdk.mix.presenter2.View2;

public interface HistoryLoginView extends View2 {
    void onAccountSuccess();

    void onAccountError(String error);

    /**
     * Receives false both for a rejected token and a failed request.
     */
    void onLoginResult(boolean isValidToken);
}

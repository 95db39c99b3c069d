/*
 * Callbacks through which HistoryLoginPresenter hands account and token-login results to its view.
 */
package com.lorvovex.android.sdk.mix.presenter;

import com.lorvovex.android.sdk.mix.mvp.BaseView;

public interface HistoryLoginView extends BaseView {
    void onAccountSuccess();

    void onAccountError(String error);

    void onLoginResult(boolean isValidToken);
}

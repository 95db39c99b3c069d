/*
 * Callbacks the history-login presenter uses to show the chosen record, the saved list, an empty
 * state, and login success or failure.
 */
package com.lorvovex.android.sdk.mix.historylogin;

import com.lorvovex.android.sdk.mix.model.AccountHistoryEntity;
import com.lorvovex.android.sdk.mix.mvp.BaseView;

import java.util.List;

public interface HistoryLoginView extends BaseView {
    void showFailure(int errorCode, String message);

    void onLoginSuccess();

    void showCurrentRecord(AccountHistoryEntity record);

    void showHistory(List<AccountHistoryEntity> history);

    void showEmpty();
}

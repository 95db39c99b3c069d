/*
 * Drives a screen that logs in with a saved account record: showFirstRecord or setCurrentRecord
 * chooses mCurrentRecord, login sends it through AuthApiClient, and loginCallback reports the
 * outcome to the view. The record list is read from AccountDao on every call, so after
 * deleteRecord the view is refreshed from storage. Each view call is guarded for null because
 * BasePresenter clears the view on close, and a result arriving after that only changes stored
 * records and fields.
 */
package com.lorvovex.android.sdk.mix.historylogin;

import android.util.Log;

import com.lorvovex.android.sdk.mix.api.AuthApiClient;
import com.lorvovex.android.sdk.mix.util.AppContext;
import com.lorvovex.android.sdk.mix.util.Logger;
import com.lorvovex.android.sdk.mix.db.AccountDao;
import com.lorvovex.android.sdk.mix.model.AccountInfo;
import com.lorvovex.android.sdk.mix.model.AccountHistoryEntity;
import com.lorvovex.android.sdk.mix.network.Callback;
import com.lorvovex.android.sdk.mix.mvp.BasePresenter;

import java.util.List;

public class HistoryLoginPresenter extends BasePresenter<HistoryLoginView> {
    public HistoryLoginPresenter(HistoryLoginView view) {
        super(view);
    }

    public AccountHistoryEntity mCurrentRecord;

    /**
     * Sends whichever record mCurrentRecord holds at call time; the loading shown here is hidden
     * by hideProgress in both callback branches.
     */
    public void login() {
        showLoading();
        AuthApiClient.getInstance().fetchAccountInfo(mCurrentRecord, loginCallback);
    }

    public void deleteRecord(AccountHistoryEntity accountRecord) {
        // Dereferences accountRecord.uuid, so the record must be non-null. The record with that uuid
        // is deleted, and the view gets the shorter history.
        AccountDao.getInstance(AppContext.getContext()).deleteByUuid(accountRecord.uuid);
        if (view != null) {
            view.showHistory(getHistory());
        }
    }

    /**
     * Reads the full stored list on every call, with no cache.
     */
    public List<AccountHistoryEntity> getHistory() {
        return AccountDao.getInstance(AppContext.getContext()).findAll();
    }

    public void setCurrentRecord(AccountHistoryEntity accountRecord) {
        mCurrentRecord = accountRecord;
        if (view != null) {
            view.showCurrentRecord(accountRecord);
        }
    }

    /**
     * With an empty history, mCurrentRecord keeps its previous value and only showEmpty is called.
     */
    public void showFirstRecord() {
        List<AccountHistoryEntity> records = getHistory();
        if (records.isEmpty()) {
            if (view != null) {
                view.showEmpty();
            }
            return;
        }
        mCurrentRecord = records.get(0);
        Logger.info("当前历史记录=" + mCurrentRecord);
        if (view != null) {
            view.showCurrentRecord(mCurrentRecord);
        }
    }

    /**
     * Callback object created once per presenter and reused by every login call.
     */
    public Callback<AccountInfo> loginCallback = new Callback<AccountInfo>() {
        @Override
        public void onSuccess(AccountInfo accountInfo) {
            hideProgress();
            Log.i("HistoryLoginPresenter", "ACCOUNT====" + accountInfo);
            if (view != null) {
                view.onLoginSuccess();
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            hideProgress();
            Log.i("HistoryLoginPresenter", "ACCOUNT===onFail=" + errorMessage);
            // Only code 401 drops the current record and refreshes the history, before the
            // failure is shown.
            if (errorCode == 401) {
                deleteRecord(mCurrentRecord);
            }
            if (view != null) {
                view.showFailure(errorCode, errorMessage);
            }
        }
    };

}

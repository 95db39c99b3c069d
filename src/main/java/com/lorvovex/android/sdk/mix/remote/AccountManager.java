/*
 * Keeps the current account as JSON in SharedPreferences under one key and tells registered
 * listeners when it is saved, changed or cleared. It also records each save in a per-uuid history
 * table through AccountDao on the worker pool. Listeners run synchronously on the thread that
 * calls save, update or clear. The instance is created lazily without locking.
 */
package com.lorvovex.android.sdk.mix.remote;

import android.app.Application;

import com.lorvovex.android.sdk.mix.db.AccountDao;
import com.lorvovex.android.sdk.mix.model.AccountHistoryEntity;
import com.lorvovex.android.sdk.mix.model.AccountInfo;
import com.lorvovex.android.sdk.mix.util.AppContext;
import com.lorvovex.android.sdk.mix.util.Logger;
import com.lorvovex.android.sdk.mix.util.GsonUtils;
import com.lorvovex.android.sdk.mix.util.PrefsUtils;
import com.lorvovex.android.sdk.mix.util.ThreadPools;

import java.util.HashSet;
import java.util.Set;

/**
 * 账号数据管理类。
 */
public final class AccountManager {

    public static AccountManager instance;

    /**
     * A HashSet, so adding an equal listener twice registers it once; each listener stays
     * referenced until removeListener.
     */
    public Set<AccountListener> listeners = new HashSet<>();

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public AccountManager() {
    }

    /**
     * 清除账号信息。
     */
    public void clearAccount() {
        Application context = AppContext.getApplication();
        if (context == null) {
            return;
        }
        AccountInfo accountInfo = AccountInfo.newAccountInfo();
        // Listeners hear of the cleared account before the stored JSON is removed; with no
        // application context, neither happens.
        notifyListeners(accountInfo);
        PrefsUtils.put(context, "meta_account_info", null);
    }

    public void addListener(AccountListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * 若账号信息已保存，此方法可修改 {@link com.lorvovex.android.sdk.mix.model.AccountInfo.MyInfo}
     * 并通过 {@link #notifyListeners} 通知所有回调。
     *
     * @param myInfo 账号的 MyInfo。
     */
    public void updateMyInfo(AccountInfo.MyInfo myInfo) {
        // Works on a freshly parsed copy, so the new myInfo reaches listeners but is not written
        // back to SharedPreferences, and the next loadAccount returns the stored value. Nothing
        // happens when no account is stored.
        AccountInfo account = loadAccount();
        if (account != null) {
            account.myInfo = myInfo;
            notifyListeners(account);
        }
    }

    public final void notifyListeners(AccountInfo accountInfo) {
        // The set is iterated directly, so listeners must not add or remove listeners from inside
        // onAccountChanged.
        for (AccountListener listener : listeners) {
            listener.onAccountChanged(accountInfo);
        }
    }

    /**
     * Runs on the worker pool after saveAccount returns. accountInfo.myInfo must be non-null.
     * number counts the saves per uuid, and a new record starts from whatever AccountHistoryEntity holds
     * when created.
     */
    public final void recordHistory(final AccountInfo accountInfo) {
        ThreadPools.getInstance().workExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // accountInfo is read when the task runs, not when it was queued, so later changes
                // to the same object show up in the history record.
                AccountDao dao = AccountDao.getInstance(AppContext.getApplication());
                AccountHistoryEntity history = dao.findByUuid(accountInfo.uuid);
                Logger.debug("保存历史记录，是否有数据， %s", history);
                if (history == null) {
                    history = new AccountHistoryEntity();
                }
                history.uuid = accountInfo.uuid;
                history.token = accountInfo.token;
                history.nickName = accountInfo.myInfo.nickname;
                // Example: an existing record with number 3 is stored with number 4, and its
                // token, nickname and avatar take the latest values.
                history.number++;
                history.avatar = accountInfo.myInfo.avatar;
                dao.insert(history);
            }
        });
    }

    public boolean hasHistory() {
        Application context = AppContext.getApplication();
        // Queries the database on the calling thread.
        long count = AccountDao.getInstance(context).count();
        return count > 0;
    }

    /**
     * 从 SharedPreferences 读取账号信息。
     *
     * @return 账号信息。
     */
    public AccountInfo loadAccount() {
        Application context = AppContext.getApplication();
        if (context == null) {
            return null;
        }
        String value = PrefsUtils.get(context, "meta_account_info", null);
        if (value == null) {
            return null;
        }
        // Each call parses a new AccountInfo, so changes to the returned object leave the stored
        // JSON alone until saveAccount.
        return GsonUtils.fromJson(value, AccountInfo.class);
    }

    public void removeListener(AccountListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 将账号信息保存到 SharedPreferences。
     *
     * @param accountInfo 账号信息。
     */
    public void saveAccount(AccountInfo accountInfo) {
        if (accountInfo != null) {
            // Listeners are notified before the context check, so they hear of a non-null account
            // even when there is no application context and nothing is stored.
            notifyListeners(accountInfo);
        }
        Application context = AppContext.getApplication();
        if (accountInfo == null || context == null) {
            return;
        }
        String content = GsonUtils.toJson(accountInfo);
        Logger.debug("保存账号" + accountInfo.uuid);
        PrefsUtils.put(context, "meta_account_info", content);

        // Reached only with a non-null account and context, after the JSON has been stored.
        recordHistory(accountInfo);
    }

    /**
     * 账号信息回调。
     */
    public interface AccountListener {

        /**
         * 账号信息变更时调用。
         *
         * @param accountInfo 账号信息。
         */
        void onAccountChanged(AccountInfo accountInfo);
    }
}

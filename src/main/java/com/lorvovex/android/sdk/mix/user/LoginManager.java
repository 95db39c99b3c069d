/*
 * Keeps a process-wide cache of the current AccountInfo. The cache is filled lazily from
 * AccountManager and replaced by a listener whenever AccountManager reports a change. The identity
 * and status queries all read through getUserSession, and a user counts as logged in only with a
 * non-empty uid and token. login chains three steps, LoginFlow, BindPhoneChecker and
 * RealNameCheck, and starts execution at the head of the chain.
 */
package com.lorvovex.android.sdk.mix.user;

import android.app.Activity;

import com.lorvovex.android.sdk.auth.callback.OnLoginResultCallback;
import com.lorvovex.android.sdk.auth.model.ApolloUserInfo;
import com.lorvovex.android.sdk.mix.remote.AccountManager;
import com.lorvovex.android.sdk.mix.login.BindPhoneChecker;
import com.lorvovex.android.sdk.mix.login.LoginContext;
import com.lorvovex.android.sdk.mix.login.LoginFlow;
import com.lorvovex.android.sdk.mix.login.LoginStep;
import com.lorvovex.android.sdk.mix.login.RealNameCheck;
import com.lorvovex.android.sdk.mix.model.AccountInfo;
import com.lorvovex.android.sdk.mix.util.Logger;
import com.lorvovex.android.sdk.mix.util.StringUtils;

public final class LoginManager {
    /**
     * null means the account has not been loaded yet or the user has logged out. getUserSession
     * reloads it in either case.
     */
    public AccountInfo accountInfo = null;
    /**
     * Swaps the cached account for whatever AccountManager reports, so reads after a change see
     * the new session without reloading.
     */
    public final AccountManager.AccountListener accountListener = new AccountManager.AccountListener() {
        @Override
        public void onAccountChanged(AccountInfo info) {
            Logger.info("account changed: %s", info.toString());
            accountInfo = info;
        }
    };

    /**
     * The JVM creates the instance on the first getInstance call and initializes the class once,
     * even with concurrent callers.
     */
    public static class InstanceHolder {
        public static final LoginManager instance = new LoginManager();
    }

    public LoginManager () {
        // The listener stays registered on the AccountManager singleton until
        // removeAccountListener is called.
        AccountManager.getInstance().addListener(accountListener);
    }

    public static LoginManager getInstance() {
        return InstanceHolder.instance;
    }

    public ApolloUserInfo getUserInfo() {
        ApolloUserInfo userInfo = new ApolloUserInfo();

        // The getUserSession call fills the cache, so accountInfo below is that same object.
        // Without a session or myInfo, the caller gets an ApolloUserInfo with default field
        // values.
        if (getUserSession() != null && getUserSession().myInfo != null) {
            userInfo.uid = accountInfo.uuid;
            userInfo.sessionId = accountInfo.myInfo.sessionId;
            userInfo.nickname = accountInfo.myInfo.nickname;
            userInfo.avatar = accountInfo.myInfo.avatar;
            userInfo.isRealName = accountInfo.myInfo.bindIdCard;
            userInfo.age = accountInfo.myInfo.age;
        }

        return userInfo;
    }

    public String getUid() {
        // Returns "" rather than null when logged out; HttpEventSink sends this as uuid.
        return isLoggedIn() ? getUserSession().uuid : "";
    }

    public String getToken() {
        return isLoggedIn() ? getUserSession().token : "";
    }

    // 是否绑定手机号
    public boolean hasBindPhone() {
        return isLoggedIn() && getUserSession().myInfo.bindPhone;
    }

    // 是否实名
    public boolean isRealName() {
        return isLoggedIn() && getUserSession().myInfo.bindIdCard;
    }

    public void logout() {
        // The cache is cleared first so the next getUserSession reloads from the now-cleared
        // AccountManager instead of returning the stale account.
        accountInfo = null;
        AccountManager.getInstance().clearAccount();
    }

    public AccountInfo getUserSession() {
        if (accountInfo == null) {
            // If loadAccount returns null, the cache stays null and the load is retried on every
            // later call.
            accountInfo = AccountManager.getInstance().loadAccount();
        }
        return accountInfo;
    }

    /**
     * 是否有缓存的登录信息
     * @return 是否有缓存
     */
    public boolean hasCachedLogin() {
        return AccountManager.getInstance().hasHistory();
    }

    /**
     * 是否已登录
     * @return 是否已登录
     */
    public boolean isLoggedIn() {
        AccountInfo account = getUserSession();
        // Both uuid and token must be non-empty. A stored account with a uid but no token counts
        // as logged out.
        return account != null
            && !StringUtils.isEmpty(account.uuid)
            && !StringUtils.isEmpty(account.token);
    }

    public void removeAccountListener() {
        AccountManager.getInstance().removeListener(accountListener);
    }

    public void login(Activity activity, OnLoginResultCallback callback) {
        LoginContext loginContext = new LoginContext(activity);
        // Steps run in the order they are added, starting from the head, which is the first one
        // added.
        LoginStep.Chain chain = new LoginStep.Chain();
        chain.add(new LoginFlow());
        chain.add(new BindPhoneChecker());
        chain.add(new RealNameCheck());
        chain.getHead().execute(loginContext, callback);
    }
}

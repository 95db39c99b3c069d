/*
 * Shows a saved account for quick login and lets the user pick, delete or add accounts, while the
 * presenter holds the history and performs the login. initData starts loading, and the view
 * callbacks showCurrentRecord, showHistory and showEmpty render the results. An empty history
 * sends the host to phone login. The account popup is built on the first tap and is filled from
 * the presenter's current history on every show. On success, login listeners are notified or user
 * info is refreshed, depending on the operate value, and the host activity then closes.
 */
package com.lorvovex.android.sdk.auth.internal.ui.account.history;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvovex.android.sdk.foundation.mvp.BaseMvpFragment;
import com.lorvovex.android.sdk.mix.historylogin.HistoryLoginPresenter;
import com.lorvovex.android.sdk.mix.historylogin.HistoryLoginView;
import com.lorvovex.android.sdk.mix.listener.LoginListenerManager;
import com.lorvovex.android.sdk.mix.model.AccountHistoryEntity;
import com.lorvovex.android.sdk.mix.model.LoginTypes;
import com.lorvovex.android.sdk.mix.usercenter.UserCenter;
import com.lorvovex.android.sdk.mix.util.ImageLoader;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;
import com.lorvovex.android.sdk.mix.click.SafeClickListener;

import java.util.List;

public class HistoryLoginFragment extends BaseMvpFragment<HistoryLoginPresenter> implements HistoryLoginView {

    /**
     * operate goes into the arguments and is read back in initViews, while the listener is set on
     * the instance directly.
     */
    public static HistoryLoginFragment newInstance(Listener listener, int operate) {
        HistoryLoginFragment fragment = new HistoryLoginFragment();
        Bundle args = new Bundle();
        args.putInt("operate", operate);
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Implemented by the host to swap in phone login: plain, with code input, or after an
     * unauthorized failure.
     */
    public interface Listener {
        void onPhoneLogin();

        void onPhoneCodeLogin();

        void onUnauthorized();
    }

    public TextView loginButton;
    public TextView otherLoginButton;
    public View accountView;
    public ImageView avatarView;
    public TextView nickNameView;
    public View historyLoginLayout;

    /**
     * 1 means a login request and 2 a user switch; any other value only closes the activity on
     * success.
     */
    public int operateType;

    public Listener listener;
    /**
     * Null until the account view is first tapped.
     */
    public AccountHistoryPopup historyPopup;

    @Override
    public HistoryLoginPresenter createPresenter() {
        return new HistoryLoginPresenter(this);
    }

    @Override
    public void showFailure(int code, String msg) {
        showToast(msg);
        // Code 401 goes beyond the toast: the host replaces this fragment with phone login.
        if (code == 401) {
            if (listener != null) {
                listener.onUnauthorized();
            }
        }
    }

    @Override
    public void initViews(View rootView) {
        // A missing argument defaults to login mode 1.
        operateType = getArguments().getInt("operate", 1);

        historyLoginLayout = rootView.findViewById(ResourceUtils.getId("ll_history_login_layout"));

        accountView = rootView.findViewById(ResourceUtils.getId("ll_history_account"));
        avatarView = rootView.findViewById(ResourceUtils.getId("iv_avatar"));
        nickNameView = rootView.findViewById(ResourceUtils.getId("tv_nick_name"));

        loginButton = rootView.findViewById(ResourceUtils.getId("btn_login"));
        otherLoginButton = rootView.findViewById(ResourceUtils.getId("btn_other_login"));

        loginButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Records in the shared LoginTypes.currentType that this login uses an account
                // record, before the presenter starts it.
                LoginTypes.currentType = LoginTypes.accountRecordLogin;
                presenter.login();
            }
        });

        accountView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                showHistoryPopup();
            }
        });

        otherLoginButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (listener != null) {
                    // Other login opens phone login with code input.
                    listener.onPhoneCodeLogin();
                }
            }
        });
    }

    @Override
    public void initData() {
        presenter.showFirstRecord();
    }


    @Override
    public int getLayoutResId() {
        return ResourceUtils.getLayout("apollo_view_login_history");
    }

    @Override
    public void showEmpty() {
        // Same outcome as an empty history list: the host switches to phone login.
        if (listener != null) {
            listener.onPhoneLogin();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void showCurrentRecord(AccountHistoryEntity record) {
        ImageLoader.load(avatarView, record.avatar);
        nickNameView.setText(record.nickName);

        // A null drawable clears the tag, so moving from a commonly used account to another one
        // removes it.
        Drawable flag = null;
        if (record.commonUsed) {
            flag = ResourceUtils.getDrawable("apollo_icon_common_used_tag");
        }

        nickNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, flag, null);
    }

    @Override
    public void showHistory(List<AccountHistoryEntity> records) {
        // With no records, the popup is closed if open and the host switches to phone login.
        if (records.isEmpty()) {
            if (historyPopup != null) {
                historyPopup.dismiss();
            }
            if (listener != null) {
                listener.onPhoneLogin();
            }
            return;
        }

        // The first record becomes the account shown on the main view and the one login uses.
        presenter.setCurrentRecord(records.get(0));

        // A popup that was never opened is skipped here; it receives the history from the
        // presenter when first shown.
        if (historyPopup != null) {
            historyPopup.setAccounts(records);
        }
    }

    public final void showHistoryPopup() {
        // Built lazily, so the layout has been measured by the time its width and height size the
        // popup.
        if (historyPopup == null) {
            historyPopup = new AccountHistoryPopup(historyLoginLayout.getContext(),
                    historyLoginLayout.getMeasuredWidth(), historyLoginLayout.getMeasuredHeight());
            historyPopup.setListener(new AccountHistoryPopup.AccountActionListener() {
                @Override
                public void onAdd() {
                    if (listener != null) {
                        listener.onPhoneCodeLogin();
                    }
                }

                @Override
                public void onDeleteAccount(AccountHistoryEntity record) {
                    // Deleting drops the record from the history, while selecting one only
                    // changes the current record.
                    presenter.deleteRecord(record);
                }

                @Override
                public void onSelectAccount(AccountHistoryEntity record) {
                    presenter.setCurrentRecord(record);
                }
            });
        }
        historyPopup.show(historyLoginLayout, presenter.getHistory());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoginSuccess() {
        // Type 1 reports success to login listeners, while type 2 schedules a user info refresh
        // instead.
        if (operateType == 1) {
            LoginListenerManager.getInstance().notifySuccess();
        } else if (operateType == 2) {
            UserCenter.getInstance().refreshUserInfoDelayed();
        }
        getActivity().finish();
    }
}

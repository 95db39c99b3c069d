/*
 * Fetches the user's real-name info through AuthApiClient and passes it to its UserInfoView.
 */
package com.lorvovex.android.sdk.mix.realname;

import com.lorvovex.android.sdk.mix.api.AuthApiClient;
import com.lorvovex.android.sdk.mix.model.RealNameInfo;
import com.lorvovex.android.sdk.mix.network.Callback;
import com.lorvovex.android.sdk.mix.mvp.BasePresenter;

public class ResultPresenter extends BasePresenter<UserInfoView> {
    public ResultPresenter(UserInfoView view) {
        super(view);
    }

    public void load() {
        AuthApiClient.getInstance().fetchUserInfo(new Callback<RealNameInfo>() {
            @Override
            public void onSuccess(RealNameInfo userInfo) {
                // Checked because the result arrives asynchronously and the view may be null by
                // then.
                if (view != null) {
                    view.showUserInfo(userInfo);
                }
            }

            // Failures are dropped: the view gets no call and keeps whatever it showed before.
            @Override
            public void onFailure(int code, String message) {
            }
        });
    }
}

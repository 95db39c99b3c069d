/*
 * View contract through which ResultPresenter hands over the fetched RealNameInfo.
 */
package com.lorvovex.android.sdk.mix.realname;

import com.lorvovex.android.sdk.mix.model.RealNameInfo;
import com.lorvovex.android.sdk.mix.mvp.BaseView;

public interface UserInfoView extends BaseView {

    void showUserInfo(RealNameInfo userInfo);
}

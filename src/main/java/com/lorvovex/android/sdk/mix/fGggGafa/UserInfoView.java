package com.lorvovex.android.sdk.mix.fGggGafa;

import com.lorvovex.android.sdk.mix.model.RealNameInfo;
import com.lorvovex.android.sdk.mix.presenter2.View2;

/**
 * View that receives the user info loaded by ResultPresenter.
 */
public interface UserInfoView extends View2 {

    void showUserInfo(RealNameInfo userInfo);
}

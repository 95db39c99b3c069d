/*
 * Declares the display calls UserCenterPresenter makes: showing the user's MyInfo, showing the
 * built menu list and redrawing the screen after logout.
 */
package com.lorvovex.android.sdk.mix.usercenter;

import com.lorvovex.android.sdk.mix.model.AccountInfo;
import com.lorvovex.android.sdk.mix.model.MenuItem;
import com.lorvovex.android.sdk.mix.mvp.BaseView;

import java.util.List;

public interface UserCenterView extends BaseView {

    void showUserInfo(AccountInfo.MyInfo info);

    void showMenuItems(List<MenuItem> items);

    void refreshView();
}

package com.lorvovex.android.sdk.mix.usercenter;

import com.lorvovex.android.sdk.mix.model.AccountInfo;
import com.lorvovex.android.sdk.mix.model.MenuItem;
import com.lorvovex.android.sdk.mix.presenter2.View2;

import java.util.List;

/**
 * Contract the presenter drives. It is called only while a view is attached.
 */
public interface UserCenterView extends View2 {

    void showUserInfo(AccountInfo.MyInfo info);

    void showMenuItems(List<MenuItem> items);

    void refreshView();
}

/*
 * Turns the LoginManager session into what UserCenterView shows. loadUserInfo passes the session's
 * MyInfo to the view when it exists and then always rebuilds the menu, and logout clears the login
 * before asking the view to refresh.
 */
package com.lorvovex.android.sdk.mix.usercenter;

import com.lorvovex.android.sdk.mix.model.AccountInfo;
import com.lorvovex.android.sdk.mix.model.MenuItem;
import com.lorvovex.android.sdk.mix.mvp.BasePresenter;
import com.lorvovex.android.sdk.mix.user.LoginManager;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the user center from LoginManager. Every view call is guarded because the view may be
 * null.
 */
public class UserCenterPresenter extends BasePresenter<UserCenterView> {

    public UserCenterPresenter(UserCenterView view) {
        super(view);
    }

    public void logout() {
        LoginManager.getInstance().logout();
        if (view != null) {
            view.refreshView();
        }
    }

    public void loadUserInfo() {
        AccountInfo session = LoginManager.getInstance().getUserSession();
        // With no session or no MyInfo, nothing is shown for the user, but the menu below is still
        // built.
        if (session != null) {
            AccountInfo.MyInfo info = session.myInfo;
            if (info != null) {
                if (view != null) {
                    view.showUserInfo(info);
                }
            }
        }
        buildMenuItems();
    }

    /**
     * The list always holds one real-name item, id 2 to view or id 3 to register, after an
     * optional bind item with id 1 when no phone is bound; for example, an unbound, unverified
     * user gets ids 1 and 3.
     */
    public void buildMenuItems() {
        List<MenuItem> items = new ArrayList<>();
        if (!LoginManager.getInstance().hasBindPhone()) {
            items.add(
                new MenuItem(ResourceUtils.getDrawableId("apollo_icon_item_bind_account"), "绑定账号", 1)
            );
        }

        if (LoginManager.getInstance().isRealName()) {
            items.add(new MenuItem(ResourceUtils.getDrawableId("apollo_icon_item_realname"), "查看实名", 2));
        } else {
            items.add(
                new MenuItem(ResourceUtils.getDrawableId("apollo_icon_item_realname"), "实名登记", 3));
        }

        if (view != null) {
            view.showMenuItems(items);
        }
    }
}

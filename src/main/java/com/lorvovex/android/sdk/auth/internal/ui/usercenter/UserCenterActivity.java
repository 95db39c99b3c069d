/*
 * Hosts the user center: a header with avatar, nickname and a tip shown while no phone is bound,
 * plus a grid of menu items supplied by the presenter. Menu taps open the bind-phone dialog, the
 * real-name profile screen or the real-name dialog. A successful bind or verification asks the
 * presenter to rebuild the menu. Switching account goes through the presenter's logout, and
 * refreshView tears down floating balls and the session before closing. A profile screen that
 * returns result 1200 for request 1100 also closes this activity.
 */
package com.lorvovex.android.sdk.auth.internal.ui.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvovex.android.sdk.auth.internal.ui.bindphone.BindPhoneDialogFragment;
import com.lorvovex.android.sdk.auth.internal.ui.realname.RealNameDialogFragment;
import com.lorvovex.android.sdk.auth.internal.ui.realname.profile.RealNameProfileActivity;
import com.lorvovex.android.sdk.foundation.mvp.BaseMvpActivity;
import com.lorvovex.android.sdk.foundation.view.ApolloGridLayout;
import com.lorvovex.android.sdk.mix.analytics.Analytics;
import com.lorvovex.android.sdk.mix.floatingball.FloatingBallManager;
import com.lorvovex.android.sdk.mix.click.SafeClickListener;
import com.lorvovex.android.sdk.mix.model.AccountInfo;
import com.lorvovex.android.sdk.mix.model.MenuItem;
import com.lorvovex.android.sdk.mix.usercenter.UserCenter;
import com.lorvovex.android.sdk.mix.usercenter.UserCenterPresenter;
import com.lorvovex.android.sdk.mix.usercenter.UserCenterView;
import com.lorvovex.android.sdk.mix.util.DisplayUtils;
import com.lorvovex.android.sdk.mix.util.ImageLoader;
import com.lorvovex.android.sdk.mix.util.Logger;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;

import java.util.List;

public class UserCenterActivity extends BaseMvpActivity<UserCenterPresenter> implements UserCenterView {

    /**
     * Shown only while the account has no bound phone; hidden again after a successful bind.
     */
    public TextView tipsView;
    public ImageView avatarView;
    public TextView nickNameView;
    public TextView switchAccountButton;
    /**
     * Filled by showMenuItems; the adapter and click listener both index the same item list.
     */
    public ApolloGridLayout gridLayout;

    public static void start(Context context) {
        // A null context makes this a silent no-op.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UserCenterActivity.class);
        // Starting an activity from a non-Activity context such as an application context requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void showUserInfo(AccountInfo.MyInfo userInfo) {
        ImageLoader.load(avatarView, userInfo.avatar);
        nickNameView.setText(userInfo.nickname);
        // For example, bindPhone false makes the tip VISIBLE, prompting the user to bind a phone.
        tipsView.setVisibility(userInfo.bindPhone ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showMenuItems(final List<MenuItem> items) {
        // Replaces any earlier adapter, so a second call, such as after buildMenuItems, redraws
        // the grid from the new list.
        gridLayout.setGridAdapter(new ApolloGridLayout.GridAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public View getView(int position) {
                // Each call inflates a fresh item view with no parent; nothing is recycled between
                // positions.
                View view = getLayoutInflater().inflate(ResourceUtils.getLayout("apollo_item_user_center"), null);
                ImageView iconView = view.findViewById(ResourceUtils.getId("iv_item_icon"));
                TextView nameView = view.findViewById(ResourceUtils.getId("tv_item_name"));
                // The cast requires the icon's parent in the item layout to be a RelativeLayout,
                // otherwise it throws ClassCastException.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
                // Landscape uses wider icon margins (25 dp left, 17 dp right) and 15 sp text;
                // portrait uses 10 dp, 8 dp and 12 sp. The choice is made when each view is built,
                // not on rotation.
                if (DisplayUtils.isLandscape(UserCenterActivity.this)) {
                    layoutParams.leftMargin = DisplayUtils.dp2px(UserCenterActivity.this, 25.0F);
                    layoutParams.rightMargin = DisplayUtils.dp2px(UserCenterActivity.this, 17.0F);
                    nameView.setTextSize(15.0F);
                } else {
                    layoutParams.leftMargin = DisplayUtils.dp2px(UserCenterActivity.this, 10.0F);
                    layoutParams.rightMargin = DisplayUtils.dp2px(UserCenterActivity.this, 8.0F);
                    nameView.setTextSize(12.0F);
                }
                iconView.setLayoutParams(layoutParams);
                MenuItem item = items.get(position);
                iconView.setImageResource(item.iconRes);
                nameView.setText(item.message);
                return view;
            }
        });
        gridLayout.setOnItemClickListener(new ApolloGridLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the same list the adapter was built from, so the tapped cell
                // and item always match.
                MenuItem item = items.get(position);
                // 1: 绑定手机, 2: 查看实名, 3: 实名认证
                switch (item.value) {
                    case 1:
                        Analytics.track("event_apollo_user_center_bind_acconut");
                        showBindPhoneDialog();
                        return;
                    case 2:
                        Analytics.trackUserCenterRealnameClick("查看实名");
                        // Passing this activity makes its onActivityResult receive the profile
                        // screen's result.
                        RealNameProfileActivity.start(UserCenterActivity.this);
                        return;
                    case 3:
                        Analytics.trackUserCenterRealnameClick("实名认证");
                        RealNameDialogFragment.showDialog(getFragmentManager(), ResourceUtils.getString("apollo_desc_real_name"), true, new RealNameDialogFragment.ResultCallback() {
                            @Override
                            public void onResult(int result) {
                                // Only a positive result counts as success and triggers a menu
                                // rebuild, for example so a verify entry can become a view entry;
                                // zero or negative leaves the menu as is.
                                if (result > 0) {
                                    presenter.buildMenuItems();
                                }
                            }
                        });
                        return;
                    // Any other menu value is ignored.
                    default:
                }
            }
        });
    }

    public final void showBindPhoneDialog() {
        BindPhoneDialogFragment.showDialog(getFragmentManager(), new BindPhoneDialogFragment.BindPhoneCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    // Rebuilding the menu and hiding the tip keep the header consistent with the
                    // now-bound phone; a failed bind changes nothing.
                    presenter.buildMenuItems();
                    tipsView.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void initViews() {
        findViewById(ResourceUtils.getId("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView headerTitle = findViewById(ResourceUtils.getId("tv_title"));
        headerTitle.setText("用户中心");

        tipsView = findViewById(ResourceUtils.getId("tv_tips"));
        avatarView = findViewById(ResourceUtils.getId("iv_avatar"));
        nickNameView = findViewById(ResourceUtils.getId("tv_nick_name"));
        switchAccountButton = findViewById(ResourceUtils.getId("btn_switch_account"));
        gridLayout = findViewById(ResourceUtils.getId("grid_layout"));

        switchAccountButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Analytics is recorded even if there is no presenter to log out.
                if (presenter != null) {
                    presenter.logout();
                }
                Analytics.track("event_apollo_change_account_button_click");
            }
        });

        // Runs last so the avatar, nickname and tip views are assigned before user info arrives.
        presenter.loadUserInfo();
    }

    @Override
    public UserCenterPresenter createPresenter() {
        return new UserCenterPresenter(this);
    }

    @Override
    public void refreshView() {
        // Floating balls are removed before the session is logged out, and only then does the
        // activity close.
        FloatingBallManager.getInstance().removeAllBalls();
        UserCenter.getInstance().logout(this);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1100 is RealNameProfileActivity's request code and 1200 its return-to-game result, so
        // that button closes both screens; the back arrow there returns no 1200 and this screen
        // stays.
        if (requestCode == 1100
                && resultCode == 1200) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation is only logged; existing grid views keep the margins chosen when they were
        // built.
        super.onConfigurationChanged(newConfig);
        Logger.info("屏幕旋转了");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, as Android rejects window features requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtils.getLayout("apollo_activity_user_center"));
        initViews();
        Analytics.track("event_apollo_user_center_page_show");
    }
}

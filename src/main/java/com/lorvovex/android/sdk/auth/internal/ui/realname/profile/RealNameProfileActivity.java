/*
 * Shows the user's verified real name and ID number, which the presenter loads once the views are
 * bound and delivers through showUserInfo. It is opened for a result with request code 1100.
 * Tapping the return-to-game button sets result code 1200 before closing, which the opener can use
 * to close itself as well. The top back arrow closes the screen without setting a result.
 */
package com.lorvovex.android.sdk.auth.internal.ui.realname.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvovex.android.sdk.foundation.mvp.BaseMvpActivity;
import com.lorvovex.android.sdk.mix.click.SafeClickListener;
import com.lorvovex.android.sdk.mix.model.RealNameInfo;
import com.lorvovex.android.sdk.mix.realname.ResultPresenter;
import com.lorvovex.android.sdk.mix.realname.UserInfoView;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;

/**
 * 查看实名页面
 *
 */
public class RealNameProfileActivity extends BaseMvpActivity<ResultPresenter> implements UserInfoView {

    /**
     * Bound in initViews; showUserInfo writes into these, so they must be assigned before the
     * presenter delivers data.
     */
    public TextView userNameView;
    public TextView idNoView;
    public TextView backButton;

    /**
     *  打开查看实名页面
     *
     * @param activity 容器Activity
     */
    public static void start(Activity activity) {
        // The caller's onActivityResult receives request code 1100; UserCenterActivity matches on
        // this value.
        Intent intent = new Intent(activity, RealNameProfileActivity.class);
        activity.startActivityForResult(intent, 1100);
    }

    @Override
    public ResultPresenter createPresenter() {
        // The presenter is handed this activity as its UserInfoView, so it reports back through
        // showUserInfo.
        return new ResultPresenter(this);
    }

    @Override
    public void showUserInfo(RealNameInfo info) {
        // The real name and card number are shown exactly as received, with no masking or
        // formatting here.
        userNameView.setText(info.realName);
        idNoView.setText(info.cardNo);
    }

    public final void initViews() {
        // Closing here sets no result, so the caller sees the default cancelled code rather than
        // 1200.
        findViewById(ResourceUtils.getId("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        userNameView = findViewById(ResourceUtils.getId("tv_user_name"));
        idNoView = findViewById(ResourceUtils.getId("tv_idno"));
        backButton = findViewById(ResourceUtils.getId("btn_back_game"));

        TextView tvTitle = findViewById(ResourceUtils.getId("tv_title"));
        tvTitle.setText("查看实名");
        // SafeClickListener routes taps to onSafeClick.
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Result code 1200 tells the opener the user wants to go back to the game, not
                // just close this page.
                setResult(1200);
                finish();
            }
        });
        // Load runs only after the text fields are assigned, because showUserInfo writes straight into
        // userNameView and idNoView.
        presenter.load();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; called afterwards, Android throws
        // an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtils.getLayout("apollo_activity_realname_profile"));
        // initViews needs the inflated layout for every findViewById lookup and ends by starting
        // the presenter load.
        initViews();
    }
}

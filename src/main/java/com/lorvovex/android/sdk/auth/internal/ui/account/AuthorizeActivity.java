/*
 * Hosts the account login screen and keeps either the saved-account fragment or the phone login
 * fragment in one container. It swaps them when those fragments report navigation through the
 * listener interfaces implemented here. The operate extra given to start becomes a static mode, 1
 * by default, that is handed to each fragment as it is created. Mode 1 counts as a login request
 * and any other value as a user switch, which decides where the close button reports a cancel.
 */
package com.lorvovex.android.sdk.auth.internal.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorvovex.android.sdk.auth.internal.ui.account.history.HistoryLoginFragment;
import com.lorvovex.android.sdk.auth.internal.ui.account.login.PhoneLoginFragment;
import com.lorvovex.android.sdk.auth.model.ApolloSDKError;
import com.lorvovex.android.sdk.foundation.mvp.BaseMvpFragment;
import com.lorvovex.android.sdk.mix.user.LoginManager;
import com.lorvovex.android.sdk.mix.analytics.Analytics;
import com.lorvovex.android.sdk.mix.listener.LoginListenerManager;
import com.lorvovex.android.sdk.mix.usercenter.UserCenter;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;

/**
 * 账号登录验证页面
 */
public class AuthorizeActivity extends Activity implements HistoryLoginFragment.Listener, PhoneLoginFragment.BackListener {

    /**
     * Static, so it holds the mode of the most recently created instance and is shared with
     * anything calling getOperateMode.
     */
    public static int operateMode;

    public static void start(Activity activity, int operate) {
        if (activity == null) return;
        Intent intent = new Intent(activity, AuthorizeActivity.class);
        intent.putExtra("operate", operate);
        activity.startActivity(intent);
    }

    public static int getOperateMode() {
        return operateMode;
    }

    public final void setupCloseButton() {
        ImageView closeButton = findViewById(ResourceUtils.getId("btn_close"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time: mode 1 fails the pending login with CODE_CANCEL_LOGIN, and
                // any other mode fails the user switch with the same code.
                if (getOperateMode() == 1) {
                    LoginListenerManager.getInstance().notifyResult(false, ApolloSDKError.CODE_CANCEL_LOGIN, ApolloSDKError.MSG_CANCEL_LOGIN);
                } else {
                    UserCenter.getInstance().notifySwitchFail(ApolloSDKError.CODE_CANCEL_LOGIN, ApolloSDKError.MSG_CANCEL_LOGIN);
                }
                AuthorizeActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayout("apollo_activity_authorize"));

        Analytics.trackLoginMainPageShow();

        // Set before showInitialScene because fragments receive the mode when they are created; an
        // intent without the extra falls back to mode 1.
        operateMode = getIntent().getIntExtra("operate", 1);
        setupCloseButton();
        showInitialScene();
    }

    /**
     * Without the super call the back key does not close this screen, so leaving without logging
     * in goes through the close button and its cancel notification.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    public final void showInitialScene() {
        boolean hasCachedLogin = LoginManager.getInstance().hasCachedLogin();
        // A cached login opens the saved-account list first; otherwise phone login is shown
        // directly.
        String firstScene = hasCachedLogin ? "SCENE_HISTORY_LOGIN" : "SCENE_PHONE_LOGIN";
        showScene(firstScene, false);
    }

    /**
     * Any key other than the history scene yields phone login, and inputCode only reaches that
     * fragment; for example, onPhoneCodeLogin passes true.
     */
    public final void showScene(String key, boolean inputCode) {
        BaseMvpFragment fragment;

        if ("SCENE_HISTORY_LOGIN".equals(key)) {
            fragment = HistoryLoginFragment.newInstance(this, operateMode);
        } else {
            fragment = PhoneLoginFragment.newInstance(operateMode, inputCode, this);
        }

        // replace keeps a single fragment in the container, and commitAllowingStateLoss lets a
        // scene switch happen after the state is saved without throwing.
        getFragmentManager()
                .beginTransaction()
                .replace(ResourceUtils.getId("fl_content"), fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onPhoneLogin() {
        showScene("SCENE_PHONE_LOGIN", false);
    }

    @Override
    public void onPhoneCodeLogin() {
        showScene("SCENE_PHONE_LOGIN", true);
    }

    @Override
    public void onBack() {
        showScene("SCENE_HISTORY_LOGIN", false);
    }

    @Override
    public void onUnauthorized() {
        showScene("SCENE_PHONE_LOGIN", false);
    }
}

/*
 * Login step that runs the real-name and anti-addiction check for a logged-in user and reports
 * success at once for anyone else. It fetches the game limit config from the auth API, and the
 * config's check type picks one of three paths: show the real-name dialog, show a blocking limit
 * dialog that exits the game, or report login success. When the real-name dialog closes, the
 * config is fetched and checked again. A failed fetch or a null config also reports success, so
 * server problems do not stop login.
 */
package com.lorvovex.android.sdk.mix.login;

import android.content.DialogInterface;

import com.lorvovex.android.sdk.auth.callback.OnLoginResultCallback;
import com.lorvovex.android.sdk.auth.internal.ui.realname.RealNameDialogFragment;
import com.lorvovex.android.sdk.mix.api.AuthApiClient;
import com.lorvovex.android.sdk.mix.util.DialogUtil;
import com.lorvovex.android.sdk.mix.util.GameExitHelper;
import com.lorvovex.android.sdk.mix.model.CheckType;
import com.lorvovex.android.sdk.mix.model.GameLimitInfo;
import com.lorvovex.android.sdk.mix.network.Callback;

/**
 * 实名认证的checker
 *
 */
public class RealNameCheck extends LoginStep {


    @Override
    public void execute(final LoginContext loginContext, final OnLoginResultCallback callback) {
        if (com.lorvovex.android.sdk.mix.user.LoginManager.getInstance().isLoggedIn()) {
            fetchUserInfo(loginContext, callback);
        } else {
            LoginStep.notifyLoginSuccess(callback);
        }
    }

    private void checkRealName(final LoginContext loginContext, GameLimitInfo configs, final OnLoginResultCallback callback) {
        CheckType checkType = CheckType.getCheckType(configs.getType());
        // The real-name dialog can come back repeatedly, because its result triggers a new fetch
        // and a new check.
        if (checkType == CheckType.NO_REAL_NAME) {
            com.lorvovex.android.sdk.mix.analytics.Analytics.trackRealnamePageShow();
            showRealNameDialog(configs, loginContext, callback);
        } else if (checkType == CheckType.CHILD_LIMIT) {
            com.lorvovex.android.sdk.mix.analytics.Analytics.trackAntiAddictionPageShow();
            showLimitDialog(loginContext, configs.getMessage());
        } else {
            // Success is reported first, for CHILD_PLAYING and for any other type, and the
            // play-time warning comes after it.
            LoginStep.notifyLoginSuccess(callback);
            if (checkType == CheckType.CHILD_PLAYING) {
                long remainingTime = configs.getSurplusGameTime();
                // The server value is taken as milliseconds. For example, 125000 becomes 125 s,
                // min is 2 and the text is "2分钟"; 45000 becomes 45 s, min is 0 and the text is
                // "45秒".
                remainingTime = remainingTime / 1000;
                long min = remainingTime / 60;
                String remainingText = min < 1 ? remainingTime + "秒" : min + "分钟";
                String text = String.format("由于您未达到18周岁，现进入未成年防沉迷系统，您今天的游戏时间还剩%s", remainingText);
                DialogUtil.showDialog(loginContext.activity, -1, "提示", text, "进入游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The limiter gets the full millisecond value, not the rounded text, together with
                // the server message it will show.
                PlayTimeLimiter.getInstance().start(configs.getSurplusGameTime(), configs.getMessage());
            }

        }
    }

    private void showLimitDialog(final LoginContext loginContext, String message) {
        DialogUtil.showDialog(loginContext.activity, -1, "提示", message, "好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finishAffinity closes every activity in the task before the process-level exit
                // helper runs.
                loginContext.activity.finishAffinity();
                GameExitHelper.exit();
            }
        });
    }

    private void showRealNameDialog(GameLimitInfo configs, final LoginContext loginContext, final OnLoginResultCallback callback) {
        RealNameDialogFragment.showDialog(loginContext.activity.getFragmentManager(), configs.getMessage(), false, new RealNameDialogFragment.ResultCallback() {
            @Override
            public void onResult(int result) {
                // Whatever the result code, the config is checked again, so only the server's new
                // check type decides whether login can continue.
                fetchUserInfo(loginContext, callback);
            }
        });
    }

    /**
     * Fetches the limit config and passes it to checkRealName, which decides the path from its
     * check type.
     */
    private void fetchUserInfo(final LoginContext loginContext, final OnLoginResultCallback callback) {
        AuthApiClient.getInstance().fetchConfig(new Callback<GameLimitInfo>() {
            @Override
            public void onSuccess(GameLimitInfo info) {
                if (info != null) {
                    checkRealName(loginContext, info, callback);
                } else {
                    LoginStep.notifyLoginSuccess(callback);
                }
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                LoginStep.notifyLoginSuccess(callback);
            }
        });
    }
}

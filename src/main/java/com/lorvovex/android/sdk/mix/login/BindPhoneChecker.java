/*
 * Login step that moves on at once when the logged-in user already has a bound phone. Otherwise,
 * after 200 ms on the main handler, it shows the bind-phone dialog and moves to the next step once
 * the dialog reports back.
 */
package com.lorvovex.android.sdk.mix.login;

import com.lorvovex.android.sdk.auth.callback.OnLoginResultCallback;
import com.lorvovex.android.sdk.auth.internal.ui.bindphone.BindPhoneDialogFragment;
import com.lorvovex.android.sdk.mix.util.MainHandler;

/**
 * 绑定手机的checker
 *
 */
public class BindPhoneChecker extends LoginStep {

    /**
     *
     * @param loginContext the login context
     * @param callback     the login result callback
     */
    @Override
    public void execute(final LoginContext loginContext, final OnLoginResultCallback callback) {
        if (com.lorvovex.android.sdk.mix.user.LoginManager.getInstance().hasBindPhone()) {
            this.proceed(loginContext, callback);
            return;
        }
        // The dialog uses the context activity's fragment manager, so that activity must still be
        // alive when the delayed runnable runs.
        MainHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                BindPhoneDialogFragment.showDialog(loginContext.activity.getFragmentManager(), new BindPhoneDialogFragment.BindPhoneCallback() {
                    @Override
                    public void onResult(boolean success) {
                        // The success flag is not checked, so the login chain continues even when
                        // binding fails or is skipped.
                        proceed(loginContext, callback);
                    }
                });
            }
        },200);
    }
}

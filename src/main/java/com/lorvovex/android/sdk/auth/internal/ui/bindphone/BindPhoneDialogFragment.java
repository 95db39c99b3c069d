/*
 * A dialog that binds a phone number with an SMS code and cannot be dismissed by tapping outside
 * or by the back key. showDialog builds it with a result callback. The code view's validity events
 * enable the confirm button, and confirming sends the phone and code to the presenter's bind.
 * Success shows a confirmation dialog whose button closes both dialogs and reports true. Failure
 * shows an alert and leaves this dialog open for another try, and skip reports false and closes
 * it.
 */
package com.lorvovex.android.sdk.auth.internal.ui.bindphone;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorvovex.android.sdk.auth.internal.ui.view.SmsVerifyCodeView;
import com.lorvovex.android.sdk.foundation.mvp.BaseMvpDialogFragment;
import com.lorvovex.android.sdk.mix.bindphone.LoginView;
import com.lorvovex.android.sdk.mix.bindphone.LoginPresenter;
import com.lorvovex.android.sdk.mix.model.LoginScene;
import com.lorvovex.android.sdk.mix.login.LoginPanelListener;
import com.lorvovex.android.sdk.mix.analytics.Analytics;
import com.lorvovex.android.sdk.mix.util.DialogUtil;
import com.lorvovex.android.sdk.mix.util.DisplayUtils;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;

public class BindPhoneDialogFragment extends BaseMvpDialogFragment<LoginPresenter> implements LoginView {

    public SmsVerifyCodeView smsVerifyCodeView;
    public BindPhoneCallback callback;


    /**
     * The callback is set before show, so it is in place before any button can be tapped.
     */
    public static void showDialog(FragmentManager fragmentManager, BindPhoneCallback callback) {
        BindPhoneDialogFragment dialogFragment = new BindPhoneDialogFragment();
        dialogFragment.setCallback(callback);
        dialogFragment.show(fragmentManager, "BindPhoneDialogFragment");
    }

    public void setCallback(BindPhoneCallback callback) {
        this.callback = callback;
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public boolean isNoDim() {
        return false;
    }

    @Override
    public boolean isDialogCancelable() {
        return false;
    }

    @Override
    public void onLoginSuccess() {
        // The callback receives true only after the user taps the success dialog's button, once
        // both dialogs have been dismissed, and a null callback is skipped.
        DialogUtil.showDialog(getActivity(), ResourceUtils.getDrawableId("apollo_ic_top_success"), "绑定成功", null, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BindPhoneDialogFragment.this.dismiss();
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });
    }

    @Override
    public void showError(String message) {
        // Only the alert is dismissed, so the bind dialog stays up with its input for a retry, and
        // no result is reported.
        DialogUtil.createAlertDialog(getActivity(), -1, "绑定失败", message, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, null, null).show();
    }

    @Override
    public int getBaseWidth() {
        // 272dp is converted to pixels for the current screen density.
        return DisplayUtils.dp2px(getActivity(), 272.0F);
    }

    @Override
    public void onFirstShow() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The analytics event is sent from onCreate, so it is tracked each time the fragment is
        // created.
        Analytics.trackBindPhone();
    }

    @Override
    public int getLayoutRes() {
        return ResourceUtils.getLayout("apollo_dialog_bind_phone");
    }

    @Override
    public void initViews() {
        View skipButton = getView().findViewById(ResourceUtils.getId("btn_skip"));
        smsVerifyCodeView = getView().findViewById(ResourceUtils.getId("view_sms_verify_code"));
        smsVerifyCodeView.setVerifyCodeType(LoginScene.BIND_PHONE);
        // This is declared final because the anonymous listeners below capture it.
        final TextView confirmButton = getView().findViewById(ResourceUtils.getId("btn_submit"));
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip reports false before dismissing, so the caller learns the outcome even
                // though the dialog closes.
                if (callback != null) {
                    callback.onResult(false);
                }
                dismiss();
            }
        });
        smsVerifyCodeView.setOnLoginPanelListener(new LoginPanelListener() {
            @Override
            public void onValidChanged(boolean smsCodeValid) {
                // The confirm button follows the validity that the code view reports.
                confirmButton.setEnabled(smsCodeValid);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = smsVerifyCodeView.getPhoneNumber();
                String bindCode = smsVerifyCodeView.getVerifyCode();
                if (presenter != null) {
                    presenter.bind(phone, bindCode);
                }
            }
        });

        // Swallow the back key so the dialog can only be left through its buttons
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key on both its down and up events, and
                // returning false for other keys lets them be handled normally.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

    }

    /**
     * The callback gets true after a confirmed bind and false on skip, while a failed bind reports
     * nothing.
     */
    public interface BindPhoneCallback {

        void onResult(boolean bindSuccess);
    }
}

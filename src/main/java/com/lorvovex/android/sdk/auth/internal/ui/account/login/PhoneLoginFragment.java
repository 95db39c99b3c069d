/*
 * Runs a two-step phone sign-in screen: a phone number is entered and a code requested, then the
 * code view appears with a 60-second resend countdown, and a complete code is sent to the
 * presenter for validation. The step field and the visibility of the two layouts change together,
 * and the back button either returns from the code step or, on the first step, calls the outside
 * back listener. Presenter callbacks drive the screen: a send result switches steps or re-enables
 * resending, and a success callback notifies login or refreshes the user before closing the
 * activity. A guest button on the first step skips the phone number.
 */
package com.lorvovex.android.sdk.auth.internal.ui.account.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvovex.android.sdk.auth.internal.ui.view.UserAgreementView;
import com.lorvovex.android.sdk.foundation.mvp.BaseMvpFragment;
import com.lorvovex.android.sdk.foundation.view.PinEntryEditText;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;
import com.lorvovex.android.sdk.mix.util.SimpleTextWatcher;
import com.lorvovex.android.sdk.mix.util.ToastUtils;
import com.lorvovex.android.sdk.mix.analytics.Analytics;
import com.lorvovex.android.sdk.mix.listener.LoginListenerManager;
import com.lorvovex.android.sdk.mix.model.LoginTypes;
import com.lorvovex.android.sdk.mix.presenter.HistoryLoginPresenter;
import com.lorvovex.android.sdk.mix.presenter.HistoryLoginView;
import com.lorvovex.android.sdk.mix.usercenter.UserCenter;

/**
 * 说明:<br> 输入手机号码登录界面,主要是发送验证码<br>
 */
public class PhoneLoginFragment extends BaseMvpFragment<HistoryLoginPresenter> implements
        HistoryLoginView {

    /**
     * 点击返回按钮时的回调
     */
    public interface BackListener {

        void onBack();
    }

    public EditText phoneNumberEdit;
    public UserAgreementView userAgreementView;
    public PinEntryEditText pinEntry;
    public TextView quickGameButton;
    public TextView getCodeButton;
    public View phoneLayout;
    public TextView phoneTipText;
    public View phoneCodeLayout;
    public boolean showBack;
    private static final int STEP_INPUT_PHONE = 1;
    private static final int STEP_INPUT_CODE = 2;
    /**
     * Starts at the phone step; only a successful onLoginResult moves it to the code step, and
     * only resetToPhoneInput moves it back.
     */
    public int step = STEP_INPUT_PHONE;
    public CountDownTimer countDownTimer;
    public TextView getVerifyCodeAgainButton;
    public BackListener backListener;
    public ImageButton backButton;
    /**
     * 1 and 2 choose what onAccountSuccess does before closing; any other value only closes the
     * activity.
     */
    public int operate;

    @Override
    public void initViews(View view) {
        // getArguments is not null-checked, so the fragment has to be created through newInstance;
        // showBack is read here before initPhoneViews, which uses it for the back button.
        showBack = getArguments().getBoolean("extra_show_back");
        // 默认为登录操作
        operate = getArguments().getInt("operate", 1);

        initPhoneViews(view);
        initCodeViews(view);
    }

    public final String getPhoneNumber() {
        return phoneNumberEdit != null ? phoneNumberEdit.getText().toString() : "";
    }

    /**
     * Only showBack and operate go into the arguments bundle; the back listener is held in a
     * field.
     */
    public static PhoneLoginFragment newInstance(int operate, boolean showBack,
            BackListener listener) {
        PhoneLoginFragment phoneLoginFragment = new PhoneLoginFragment();
        phoneLoginFragment.setBackListener(listener);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_show_back", showBack);
        bundle.putInt("operate", operate);
        phoneLoginFragment.setArguments(bundle);
        return phoneLoginFragment;
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public void initData() {

    }

    @Override
    public HistoryLoginPresenter createPresenter() {
        return new HistoryLoginPresenter(this);
    }

    @Override
    public void onAccountError(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void onLoginResult(boolean isSuccess) {
        // On success the screen moves to the code step and starts the resend countdown; on failure
        // it stays where it is and only re-enables the resend button that startCountDown had
        // disabled.
        if (isSuccess) {
            // The back button is shown in this step even when showBack is false, so the user can
            // return to phone input.
            step = STEP_INPUT_CODE;
            backButton.setVisibility(View.VISIBLE);
            ToastUtils.show(getActivity(), "发送验证码成功");
            phoneCodeLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);

            // The tip uses the number still held in the phone field, which keeps its text while
            // its layout is hidden.
            phoneTipText.setText(String.format("验证码通过短信发送至 %s", getPhoneNumber()));
            startCountDown();
        } else {
            ToastUtils.show(getActivity(), "发送验证码失败");
            getVerifyCodeAgainButton.setEnabled(true);
        }
    }

    @Override
    public void onAccountSuccess() {
        // operate 1 notifies the login listeners and 2 refreshes the user info later; in every
        // case the hosting activity is finished, so the fragment must be attached when this runs.
        if (operate == 1) {
            // 登录成功了，通知一下结果
            LoginListenerManager.getInstance().notifySuccess();
        } else if (operate == 2) {
            // 刷新用户信息
            UserCenter.getInstance().refreshUserInfoDelayed();
        }
        getActivity().finish();
    }

    @Override
    public int getLayoutResId() {
        return ResourceUtils.getLayout("apollo_fragment_phone_login");
    }

    /**
     * 开始倒计时
     */
    public final void startCountDown() {
        // Cancelling the old timer first keeps a resend from running two countdowns that would
        // both write to the button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getVerifyCodeAgainButton.setEnabled(false);
        // Runs 60 s with a 1 s tick; the label shows whole seconds left by truncating division, so
        // 45500 ms left shows 45.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getVerifyCodeAgainButton.setText(
                        ResourceUtils.getString("apollo_get_verify_code_countdown",
                                millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // When time is up the button gets its normal label back and is enabled again, so
                // another code can be requested.
                getVerifyCodeAgainButton
                        .setText(ResourceUtils.getString("apollo_get_verify_code_again"));
                getVerifyCodeAgainButton.setEnabled(true);
            }
        };

        countDownTimer.start();
    }

    public final void initPhoneViews(View view) {
        phoneLayout = view.findViewById(ResourceUtils.getId("include_ll_phone"));
        phoneNumberEdit = view.findViewById(ResourceUtils.getId("et_phone_number"));
        userAgreementView = view.findViewById(ResourceUtils.getId("view_agreement"));
        quickGameButton = view.findViewById(ResourceUtils.getId("btn_quick_game"));
        getCodeButton = view.findViewById(ResourceUtils.getId("btn_phone_get_code"));

        backButton = view.findViewById(ResourceUtils.getId("ib_back"));
        // On the phone step the back button follows showBack; resetToPhoneInput applies the same
        // rule when leaving the code step.
        backButton.setVisibility(showBack ? View.VISIBLE : View.GONE);

        // 点击了返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the code step back only returns to phone input and never reaches the back
                // listener.
                if (step == STEP_INPUT_CODE) {
                    resetToPhoneInput();
                } else if (backListener != null) {
                    backListener.onBack();
                }
            }
        });

        // 输入手机号码的时候
        phoneNumberEdit.addTextChangedListener(new SimpleTextWatcher() {
            // Only the length is checked: 10 characters keep the button off and 11 or more turn it
            // on, whatever the characters are.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入手机号码之后
                getCodeButton.setEnabled(!TextUtils.isEmpty(s) && s.length() >= 11);
            }
        });

        // 快速游戏点击
        quickGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both first-step buttons stop at the agreement check and only show its tip until
                // the box is checked.
                if (!userAgreementView.isChecked()) {
                    userAgreementView.showUnCheckedTip();
                    return;
                }
                // The shared login type is set to quick login before the guest request starts.
                LoginTypes.currentType = LoginTypes.quickLogin;
                Analytics.track("event_apollo_fast_game_button_click");
                presenter.visitorLogin();
            }
        });

        // 获取验证码
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userAgreementView.isChecked()) {
                    userAgreementView.showUnCheckedTip();
                    return;
                }
                presenter.loginWithToken(getPhoneNumber());
            }
        });
    }

    public final void initCodeViews(View view) {
        phoneCodeLayout = view.findViewById(ResourceUtils.getId("include_ll_phone_code"));
        phoneTipText = view.findViewById(ResourceUtils.getId("tv_phone_tip"));
        pinEntry = view.findViewById(ResourceUtils.getId("et_verify_code"));
        getVerifyCodeAgainButton = view.findViewById(ResourceUtils.getId("btn_get_verify_code_again"));

        // 再次获取验证码
        getVerifyCodeAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resending reuses the number still in the phone field; the button stays disabled
                // while the countdown runs.
                presenter.loginWithToken(getPhoneNumber());
            }
        });

        pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence str) {
                // Marks the shared login type as phone login, then sends the phone field's text
                // with the full code for validation.
                LoginTypes.currentType = LoginTypes.phoneLogin;
                presenter.validate(phoneNumberEdit.getText().toString(),
                        pinEntry.getText().toString());
            }
        });
    }

    /**
     * 重置到输入手机号的初始状态
     */
    public final void resetToPhoneInput() {
        // Clears the code so a later return to the code step starts empty.
        phoneCodeLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.VISIBLE);
        pinEntry.setText("");
        step = STEP_INPUT_PHONE;
        backButton.setVisibility(showBack ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so its callbacks no longer write to the button after the fragment is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}

/*
 * Collects a phone number and SMS code, tracks whether each meets its minimum length and reports
 * the combined state to an optional LoginPanelListener. The get-code button validates the number,
 * disables itself and asks AuthApiClient to send a code for the configured LoginScene. A
 * successful send starts a 60-second countdown on the button label. A failed request re-enables
 * the button at once. reset clears both fields and stops any running countdown.
 */
package com.lorvovex.android.sdk.auth.internal.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovex.android.sdk.mix.api.AuthApiClient;
import com.lorvovex.android.sdk.mix.login.LoginPanelListener;
import com.lorvovex.android.sdk.mix.model.LoginScene;
import com.lorvovex.android.sdk.mix.network.Callback;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;
import com.lorvovex.android.sdk.mix.util.SimpleTextWatcher;
import com.lorvovex.android.sdk.mix.util.ToastUtils;

/**
 * 手机短信验证码输入界面
 *
 */
public class SmsVerifyCodeView extends LinearLayout {

    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView getCodeButton;
    /**
     * Holds the running countdown so it can be cancelled by reset or replaced by a later start;
     * null when none runs.
     */
    public CountDownTimer countDownTimer;
    public boolean phoneValid = false;
    public boolean codeValid = false;
    /**
     * Stays null until setVerifyCodeType is called; the click handler passes it to sendSmsCode as
     * is.
     */
    public LoginScene verifyCodeType;
    public LoginPanelListener loginPanelListener;

    public SmsVerifyCodeView(Context context) {
        this(context, null);
    }

    public SmsVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void reset() {
        // Clearing the fields fires the text watchers, which set both validity flags back to false
        // and notify the listener.
        phoneEdit.setText("");
        codeEdit.setText("");
        getCodeButton.setText(ResourceUtils.getString("apollo_get_verify_code"));
        getCodeButton.setEnabled(true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, ResourceUtils.getLayout("apollo_view_sms_verify_code"), this);
        phoneEdit = findViewById(ResourceUtils.getId("et_phone_number"));
        codeEdit = findViewById(ResourceUtils.getId("et_verify_code"));
        getCodeButton = findViewById(ResourceUtils.getId("btn_get_verify_code"));
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A phone number needs at least 11 characters; length is the only check, and
                // digits are not validated.
                phoneValid = !TextUtils.isEmpty(s) && s.length() >= 11;
                notifyLoginPanel();
            }
        });
        codeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A code is valid from 4 characters, for example "1234".
                codeValid = !TextUtils.isEmpty(s) && s.length() >= 4;
                notifyLoginPanel();
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = phoneEdit.getText().toString();
                // This check uses the untrimmed length.
                if (phoneNumber.length() < 11) {
                    ToastUtils.show(getContext(), "请输入正确的手机号码");
                    return;
                }
                // Focus moves to the code field, with the cursor at its end, before the request,
                // so the user can type the code once it arrives.
                codeEdit.requestFocus();
                codeEdit.setSelection(codeEdit.getText().length());
                // Disabling the button before the request stops repeated sends while the request
                // is pending.
                getCodeButton.setEnabled(false);
                AuthApiClient.getInstance().sendSmsCode(verifyCodeType, phoneNumber, new Callback<Boolean>() {
                    @Override
                    public void onFailure(int code, String message) {
                        // On failure the button is re-enabled straight away and the server message
                        // is shown.
                        getCodeButton.setEnabled(true);
                        ToastUtils.show(getContext(), message);
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        // A false result means the send did not go through, so no countdown starts
                        // and the button becomes usable again.
                        if (result) {
                            startCountDown();
                        } else {
                            getCodeButton.setEnabled(true);
                        }

                        ToastUtils.show(getContext(), result ? "验证码发送成功" : "验证码发送失败");
                    }
                });
            }
        });
    }

    public final void startCountDown() {
        // Cancelling the old timer stops two countdowns from writing the button label at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getCodeButton.setEnabled(false);
        // Runs 60 000 ms in total with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59 400 ms left shows as 59.
                getCodeButton.setText(ResourceUtils.getString("apollo_get_verify_code_countdown", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                getCodeButton.setText(ResourceUtils.getString("apollo_get_verify_code_again"));
                // After the countdown the button is re-enabled; a tap checks the phone number.
                getCodeButton.setEnabled(true);
            }
        }.start();
    }

    public final void notifyLoginPanel() {
        if (loginPanelListener != null) {
            // Both the phone and the code must be valid for the panel to see true.
            loginPanelListener.onValidChanged(phoneValid && codeValid);
        }
    }

    public String getPhoneNumber() {
        // Returns "" rather than null for an empty field.
        return TextUtils.isEmpty(phoneEdit.getText()) ? "" : phoneEdit.getText().toString();
    }

    public String getVerifyCode() {
        return TextUtils.isEmpty(codeEdit.getText()) ? "" : codeEdit.getText().toString();
    }

    public void setOnLoginPanelListener(LoginPanelListener l) {
        this.loginPanelListener = l;
    }

    public void setPhoneEditTextHint(String hint) {
        // Guarded in case it is called before initView has bound the field.
        if (phoneEdit != null) {
            phoneEdit.setHint(hint);
        }
    }

    public void setVerifyCodeType(LoginScene type) {
        this.verifyCodeType = type;
    }
}

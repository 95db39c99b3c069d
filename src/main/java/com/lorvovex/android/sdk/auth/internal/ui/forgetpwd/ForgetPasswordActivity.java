/*
 * Runs a two-step password recovery screen: the user first enters a phone number and SMS code,
 * then a new password twice, using one button whose action depends on the current step. The step
 * field is the shared state. showCodeStep and showPasswordStep change it and also swap the title,
 * the button label, and which of the verification view or the password layout is visible. Button
 * clicks go to the PasswordPresenter, and the PasswordView callbacks move the screen on: onSuccess
 * opens step two, and onPasswordReset shows a success dialog whose button closes the screen.
 */
package com.lorvovex.android.sdk.auth.internal.ui.forgetpwd;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovex.android.sdk.auth.internal.ui.view.SmsVerifyCodeView;
import com.lorvovex.android.sdk.foundation.mvp.BaseMvpActivity;
import com.lorvovex.android.sdk.mix.util.DialogUtil;
import com.lorvovex.android.sdk.mix.util.InputUtils;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;
import com.lorvovex.android.sdk.mix.util.SpanUtils;
import com.lorvovex.android.sdk.mix.model.LoginScene;
import com.lorvovex.android.sdk.mix.password.PasswordPresenter;
import com.lorvovex.android.sdk.mix.password.PasswordView;

public class ForgetPasswordActivity extends BaseMvpActivity<PasswordPresenter> implements PasswordView {

    public ImageView backButton;
    public TextView titleView;

    public SmsVerifyCodeView verifyCodeView;

    public LinearLayout resetLayout;

    public EditText passwordEdit;
    public EditText passwordAgainEdit;

    public TextView nextButton;

    // 1 = phone and SMS code entry, 2 = new password entry
    public int step = 1;

    @Override
    public PasswordPresenter createPresenter() {
        return new PasswordPresenter(this);
    }

    @Override
    public void onSuccess() {
        // This callback is the only place in the code shown here that advances from code entry to
        // password entry.
        showPasswordStep();
    }

    @Override
    public void onPasswordReset(String account) {
        // The colour call sits right after the account is appended, between the two fixed pieces
        // of text, so the account name is what gets highlighted.
        Spannable ssb = new SpanUtils.Builder()
                .append("账号")
                .append(account)
                .setForegroundColor(getResources().getColor(ResourceUtils.getColorRes("apollo_orange_FF7211")))
                .append("的新密码已经修改成功，请牢记!")
                .build();
        DialogUtil.showDialog(this,
                -1,
                "修改成功",
                ssb,
                "去登录",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog button closes the whole activity instead of resetting to step
                        // one.
                        finish();
                    }
                }
        );
    }

    /**
     * Sets step and the visible views together so they stay in sync. Calling it before initViews
     * would fail because the view fields are still null.
     */
    public final void showPasswordStep() {
        this.step = 2;
        titleView.setText(ResourceUtils.getString("apollo_reset_password"));
        nextButton.setText(ResourceUtils.getString("apollo_button_submit"));
        verifyCodeView.setVisibility(View.GONE);
        resetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of showPasswordStep. It only toggles text and visibility, so the phone, code and
     * password fields keep whatever was typed.
     */
    public final void showCodeStep() {
        this.step = 1;
        titleView.setText(ResourceUtils.getString("apollo_retrieve_password"));
        nextButton.setText(ResourceUtils.getString("apollo_next"));
        verifyCodeView.setVisibility(View.VISIBLE);
        resetLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // On the password step, back returns to code entry instead of leaving. Only on step one
        // does back close the activity.
        if (step == 2) {
            showCodeStep();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayout("apollo_activity_forget_password"));
        initViews();
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before initViews assigned the field. The
        // reset runs before the superclass teardown.
        if (verifyCodeView != null) {
            verifyCodeView.reset();
        }

        super.onDestroy();
    }

    public final void initViews() {
        backButton = findViewById(ResourceUtils.getId("iv_back"));
        titleView = findViewById(ResourceUtils.getId("tv_title"));
        verifyCodeView = findViewById(ResourceUtils.getId("view_sms_verify_code"));
        resetLayout = findViewById(ResourceUtils.getId("ll_password_reset"));
        nextButton = findViewById(ResourceUtils.getId("btn_next"));

        passwordEdit = findViewById(ResourceUtils.getId("et_password"));
        passwordAgainEdit = findViewById(ResourceUtils.getId("et_password_again"));

        verifyCodeView.setPhoneEditTextHint(ResourceUtils.getString("apollo_enter_bind_phone_hint"));
        verifyCodeView.setVerifyCodeType(LoginScene.FORGET_PASSWORD);

        // Applied to both password fields so they are filtered the same way.
        InputUtils.disableSpaces(new EditText[]{passwordEdit, passwordAgainEdit});

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the on-screen back arrow through onBackPressed so it follows the same
                // step-aware rule as the system back key.
                onBackPressed();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Step 1 sends the phone number and code for verification. Any other step value
                // takes the reset path, passing the untrimmed text of both password fields.
                if (step == 1) {
                    presenter.verifySmsCode(verifyCodeView.getPhoneNumber(), verifyCodeView.getVerifyCode());
                } else {
                    presenter.resetPassword(passwordEdit.getText().toString(), passwordAgainEdit.getText().toString());
                }
            }
        });
    }
}

/*
 * Collects an account name and password in two stacked fields. It re-checks each field's minimum
 * length on every edit. After any change it reports whether both are valid to an optional
 * LoginPanelListener, which can enable or disable a login action. The getters return the current
 * text, or an empty string when a field is empty.
 */
package com.lorvovex.android.sdk.auth.internal.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorvovex.android.sdk.mix.login.LoginPanelListener;
import com.lorvovex.android.sdk.mix.util.InputUtils;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;
import com.lorvovex.android.sdk.mix.util.SimpleTextWatcher;

/**
 * 一行帐号一行密码输入界面
 *
 */
public class AccountPasswordView extends LinearLayout {

    public EditText accountEdit;
    public EditText passwordEdit;
    /**
     * Updated only by the text watchers, so both are false until the user types, even if a field
     * starts with text.
     */
    public boolean accountValid;
    public boolean passwordValid;
    /**
     * May be null; validity changes are then dropped silently.
     */
    public LoginPanelListener loginPanelListener;

    public AccountPasswordView(Context context) {
        this(context, null);
    }

    public AccountPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void notifyLoginPanel() {
        if (loginPanelListener != null) {
            // The listener gets the combined state after every single keystroke, not only when it
            // changes.
            loginPanelListener.onValidChanged(accountValid && passwordValid);
        }
    }

    public void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, ResourceUtils.getLayout("apollo_view_account_password"), this);
        accountEdit = findViewById(ResourceUtils.getId("et_account_name"));
        passwordEdit = findViewById(ResourceUtils.getId("et_password"));
        accountEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An account needs at least 4 characters: "abc" gives false and "abcd" gives true.
                // The isEmpty check covers null as well as "".
                accountValid = !TextUtils.isEmpty(s) && s.length() >= 4;
                notifyLoginPanel();
            }
        });
        passwordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A password needs at least 6 characters, so "12345" is invalid and "123456" is
                // valid.
                passwordValid = !TextUtils.isEmpty(s) && s.length() >= 6;
                notifyLoginPanel();
            }
        });
        // Only the password field blocks spaces; the account name may contain them.
        InputUtils.disableSpaces(new EditText[]{passwordEdit});
    }

    public String getAccountName() {
        // Returns "" instead of null when the field is empty, so callers can always call string
        // methods on the result.
        return TextUtils.isEmpty(accountEdit.getText())? "" : accountEdit.getText().toString();
    }

    public String getPassword() {
        return TextUtils.isEmpty(passwordEdit.getText()) ? "" : passwordEdit.getText().toString();
    }

    public void setOnLoginPanelListener(LoginPanelListener l) {
        this.loginPanelListener = l;
    }
}

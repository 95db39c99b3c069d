/*
 * A registration form that checks the account, password and repeated password as the user types,
 * shows a correct or error icon with hint text under each field, and enables submit only when all
 * three checks pass. Three text watchers write shared boolean flags and then call
 * updateSubmitButton, which combines them. Submit first requires the agreement box, then hands the
 * account name and first password to the presenter's resetPassword. On the presenter's success
 * callback the fragment records the register login type, notifies the login listeners and finishes
 * the host activity.
 */
package com.lorvovex.android.sdk.auth.internal.ui.account.register;

import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvovex.android.sdk.auth.internal.ui.view.UserAgreementView;
import com.lorvovex.android.sdk.foundation.mvp.BaseMvpFragment;
import com.lorvovex.android.sdk.foundation.view.ClearEditText;
import com.lorvovex.android.sdk.foundation.view.PasswordEditText;
import com.lorvovex.android.sdk.mix.listener.LoginListenerManager;
import com.lorvovex.android.sdk.mix.model.LoginTypes;
import com.lorvovex.android.sdk.mix.register.LoginPresenter;
import com.lorvovex.android.sdk.mix.register.LoginView;
import com.lorvovex.android.sdk.mix.util.InputUtils;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;
import com.lorvovex.android.sdk.mix.util.SimpleTextWatcher;

import java.util.regex.Pattern;

public class RegisterFragment extends BaseMvpFragment<LoginPresenter> implements LoginView {

    /**
     * View references are filled by initViews from resource names and stay null until it runs, so
     * no watcher or presenter callback may fire earlier.
     */
    public ClearEditText accountEdit;
    public ImageView accountErrorIcon;
    public TextView accountErrorText;
    public PasswordEditText passwordEdit;
    public ImageView passwordErrorIcon;
    public TextView passwordErrorText;
    public PasswordEditText passwordAgainEdit;
    public ImageView passwordAgainErrorIcon;
    public TextView passwordAgainErrorText;
    public UserAgreementView agreementView;
    public TextView submitButton;

    /**
     * Each flag starts false, so submit stays disabled until every field has been edited into a
     * valid state.
     */
    public boolean accountValid = false;
    public boolean passwordValid = false;
    public boolean passwordAgainValid = false;

    @Override
    public void initViews(View view) {
        accountEdit = view.findViewById(ResourceUtils.getId("et_account_name"));
        accountErrorIcon = view.findViewById(ResourceUtils.getId("iv_account_error"));
        accountErrorText = view.findViewById(ResourceUtils.getId("tv_account_error"));
        passwordEdit = view.findViewById(ResourceUtils.getId("et_password"));
        passwordErrorIcon = view.findViewById(ResourceUtils.getId("iv_password_error"));
        passwordErrorText = view.findViewById(ResourceUtils.getId("tv_password_error"));
        passwordAgainEdit = view.findViewById(ResourceUtils.getId("et_password_again"));
        passwordAgainErrorIcon = view.findViewById(ResourceUtils.getId("iv_password_again_error"));
        passwordAgainErrorText = view.findViewById(ResourceUtils.getId("tv_password_again_error"));
        agreementView = view.findViewById(ResourceUtils.getId("view_agreement"));
        // Spaces are blocked only in the two password fields, while the account regex already
        // rejects spaces.
        InputUtils.disableSpaces(new EditText[]{passwordEdit, passwordAgainEdit});

        submitButton = view.findViewById(ResourceUtils.getId("btn_submit"));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is checked before any field is read, so an unchecked box shows its
                // tip and nothing is sent.
                if (!agreementView.isChecked()) {
                    agreementView.showUnCheckedTip();
                    return;
                }
                String name = accountEdit.getText().toString();
                String pass = passwordEdit.getText().toString();
                // With no presenter the click does nothing, and the repeated password is never
                // sent because it only gates the button through its flag.
                if (presenter != null) {
                    presenter.resetPassword(name, pass);
                }
            }
        });

        accountEdit.addTextChangedListener(new SimpleTextWatcher() {

            // 4-16 letters/digits, either letters only or a mix that is not digits only
            public boolean isValidAccount(CharSequence s) {
                if (TextUtils.isEmpty(s)) {
                    return false;
                }
                // Worked cases: "abc1" matches the mixed pattern, "abcd" matches the letters-only
                // pattern, "1234" fails both because the first lookahead rejects all digits, "ab1"
                // is too short and "abc_1" fails on the underscore.
                if (Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[A-Za-z0-9]{4,16}$", s) || Pattern.matches("^[A-Za-z]{4,16}$", s)) {
                    return true;
                }
                return false;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                accountValid = isValidAccount(editable);
                updateSubmitButton();
                // Passing an empty string makes onRealNameRequired show the correct icon, and a
                // non-empty hint shows the error state.
                onRealNameRequired(!accountValid ? ResourceUtils.getString("apollo_hint_enter_register_account") : "");
            }
        });

        passwordEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // At least six characters, so "abc12" (5) is invalid and "abc123" is valid.
                passwordValid = !TextUtils.isEmpty(editable) && editable.length() >= 6;
                Editable againPassword = passwordAgainEdit.getText();
                String errorHint;
                // On an invalid password passwordAgainValid keeps its previous value, but submit
                // stays disabled through passwordValid.
                if (!passwordValid) {
                    showFieldError(passwordErrorIcon, passwordErrorText, ResourceUtils.getString("apollo_error_password_tips"));
                } else if (!TextUtils.isEmpty(againPassword) && !editable.toString().equals(againPassword.toString())) {
                    passwordAgainValid = false;
                    errorHint = ResourceUtils.getString("apollo_error_password_not_equal");
                    showFieldError(passwordErrorIcon, passwordErrorText, "");
                    showFieldError(passwordAgainErrorIcon, passwordAgainErrorText, errorHint);
                } else {
                    // An empty confirmation counts as invalid but gets no error mark until the
                    // user types in it.
                    passwordAgainValid = !TextUtils.isEmpty(againPassword);
                    showFieldError(passwordErrorIcon, passwordErrorText, "");
                    if (passwordAgainValid) {
                        showFieldError(passwordAgainErrorIcon, passwordAgainErrorText, "");
                    }
                }
                updateSubmitButton();
            }
        });
        passwordAgainEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // The flag is reset first, so only an exact match of at least six characters sets
                // it true.
                passwordAgainValid = false;
                String errorHint;
                // Length is checked before equality, so "abc" shows the length tip even when it
                // equals the first password.
                if (editable.length() < 6) {
                    errorHint = ResourceUtils.getString("apollo_error_password_tips");
                    showFieldError(passwordAgainErrorIcon, passwordAgainErrorText, errorHint);
                } else if (editable.toString().equals(passwordEdit.getText().toString())) {
                    passwordAgainValid = true;
                    showFieldError(passwordAgainErrorIcon, passwordAgainErrorText, "");
                } else {
                    errorHint = ResourceUtils.getString("apollo_error_password_not_equal");
                    showFieldError(passwordAgainErrorIcon, passwordAgainErrorText, errorHint);
                }
                updateSubmitButton();
            }
        });
    }

    /**
     * Shared by both password rows: the icon is visible after every call, and when there is no
     * message the text is cleared and made INVISIBLE, which keeps its layout space so the form
     * does not shift.
     */
    public final void showFieldError(ImageView iconView, TextView textView, String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            iconView.setBackgroundResource(ResourceUtils.getDrawableId("apollo_ic_input_correct"));
            iconView.setVisibility(View.VISIBLE);
            textView.setText("");
            textView.setVisibility(View.INVISIBLE);
        } else {
            iconView.setBackgroundResource(ResourceUtils.getDrawableId("apollo_ic_input_error"));
            iconView.setVisibility(View.VISIBLE);
            textView.setText(errMsg);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void onLoginSuccess() {
        // The global login type is set before listeners are notified, so any listener that reads
        // it sees the register type.
        LoginTypes.currentType = LoginTypes.register;
        LoginListenerManager.getInstance().notifySuccess();
        getActivity().finish();
    }

    @Override
    public int getLayoutResId() {
        return ResourceUtils.getLayout("apollo_fragment_register");
    }


    public final void updateSubmitButton() {
        // Called after every watcher update, so the button always reflects the latest combination
        // of the three flags.
        boolean enable = accountValid && passwordValid && passwordAgainValid;
        submitButton.setEnabled(enable);
        Log.i("RegisterFragment", "shouldEnableSubmitButton");
    }

    @Override
    public void onRealNameRequired(String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            accountErrorIcon.setBackgroundResource(ResourceUtils.getDrawableId("apollo_ic_input_correct"));
            accountErrorIcon.setVisibility(View.VISIBLE);
            accountErrorText.setText("");
            accountErrorText.setVisibility(View.INVISIBLE);
        } else {
            accountErrorIcon.setBackgroundResource(ResourceUtils.getDrawableId("apollo_ic_input_error"));
            accountErrorIcon.setVisibility(View.VISIBLE);
            accountErrorText.setText(errMsg);
            accountErrorText.setVisibility(View.VISIBLE);
        }
    }
}

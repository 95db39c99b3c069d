/*
 * Shows a fixed-width real-name verification dialog where the user types a name and an ID card
 * number, sends them to a CodeVerifier presenter, and reports a card type to the caller after
 * success. showDialog is the entry point: it stores the callback on the instance and passes the
 * message and close flag as fragment arguments, which initViews reads back. Text watchers on both
 * fields keep the submit button's enabled state matched to the input lengths. The presenter's
 * result comes back through onSuccess, which shows a confirmation dialog, or onFailure, which
 * shows a toast.
 */
package com.lorvovex.android.sdk.auth.internal.ui.realname;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvovex.android.sdk.auth.internal.ui.web.ApolloWebActivity;
import com.lorvovex.android.sdk.foundation.mvp.BaseMvpDialogFragment;
import com.lorvovex.android.sdk.mix.util.AppContext;
import com.lorvovex.android.sdk.mix.util.CardUtils;
import com.lorvovex.android.sdk.mix.util.DialogUtil;
import com.lorvovex.android.sdk.mix.util.DisplayUtils;
import com.lorvovex.android.sdk.mix.util.InputUtils;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;
import com.lorvovex.android.sdk.mix.util.SimpleTextWatcher;
import com.lorvovex.android.sdk.mix.util.SpanUtils;
import com.lorvovex.android.sdk.mix.util.StringUtils;
import com.lorvovex.android.sdk.mix.realname.CodeVerifier;
import com.lorvovex.android.sdk.mix.realname.CodeVerifierView;

public class RealNameDialogFragment extends BaseMvpDialogFragment<CodeVerifier> implements CodeVerifierView {
    /**
     * Read from the "message" argument in initViews. When it is non-empty it replaces the layout's
     * default tip text.
     */
    public String message;
    /**
     * Overwritten from the "close" argument in initViews, so this default only holds before the
     * views are set up.
     */
    public boolean showCloseButton = false;
    /**
     * Assigned through setResultCallback, possibly with null. onSuccess checks for null before
     * using it.
     */
    public ResultCallback callback;
    public EditText nameEdit;
    public EditText cardNoEdit;
    public TextView submitButton;


    /**
     * The cancelable parameter does not make the dialog cancelable. It is stored under "close" and
     * only decides whether the close button is shown.
     */
    public static void showDialog(FragmentManager fragmentManager, String message, boolean cancelable, ResultCallback callback) {
        RealNameDialogFragment dialogFragment = new RealNameDialogFragment();
        dialogFragment.setResultCallback(callback);
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putBoolean("close", cancelable);
        dialogFragment.setArguments(args);
        dialogFragment.show(fragmentManager, "RealNameDialogFragment");
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public boolean isDialogCancelable() {
        // Returns false regardless of the cancelable value passed to showDialog.
        return false;
    }

    @Override
    public int getBaseWidth() {
        // Converts 272 dp to pixels for the screen density, for example 816 px at density 3.0.
        return DisplayUtils.dp2px(getActivity(), 272.0F);
    }

    @Override
    public int getLayoutRes() {
        return ResourceUtils.getLayout("apollo_dialog_real_name_authentication");
    }

    @Override
    public CodeVerifier createPresenter() {
        return new CodeVerifier(this);
    }

    @Override
    public void onFirstShow() {

    }

    @Override
    public void initViews() {
        message = getArguments().getString("message");
        // Keys other than back return false and keep their default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallow the back key so the dialog cannot be dismissed with it
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        TextView tips = getView().findViewById(ResourceUtils.getId("tv_realname_tips"));
        TextView notice = getView().findViewById(ResourceUtils.getId("tv_realname_notice"));
        nameEdit = getView().findViewById(ResourceUtils.getId("et_realname_name"));
        cardNoEdit = getView().findViewById(ResourceUtils.getId("et_realname_cardno"));
        View closeButton = getView().findViewById(ResourceUtils.getId("btn_close"));

        showCloseButton = getArguments().getBoolean("close");
        // The close button is hidden entirely when showDialog was called with false, leaving no
        // close control in this view.
        closeButton.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Caps the name at 20 characters. No cap is set here for the card number.
        InputUtils.setMaxLength(20, new EditText[]{nameEdit});
        // Keeps the layout's own tip when the message is null or empty.
        if (!StringUtils.isEmpty(message)) {
            tips.setText(message);
        }

        Spannable spanNotice = new SpanUtils.Builder()
                .append("查看")
                .append("《实名认证须知》").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Opens the notice page using the application context from AppContext
                        // rather than the dialog's activity.
                        ApolloWebActivity.start(AppContext.getContext(),
                                "实名认证须知",
                                "http://webcdn.example/app/userAgreement/certification.html");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Removes the underline and shadow and forces a fixed blue after the
                        // default link styling, so the link reads as plain coloured text.
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(Color.parseColor("#2CA3FF"));
                        ds.clearShadowLayer();
                    }
                }).build();
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        notice.setMovementMethod(LinkMovementMethod.getInstance());
        notice.setText(spanNotice);
        // Both fields re-run the same check on every edit, so the button reflects the two fields
        // together.
        nameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSubmitState();
            }
        });
        cardNoEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSubmitState();
            }
        });

        submitButton = getView().findViewById(ResourceUtils.getId("btn_submit"));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed before sending. The call is skipped if no presenter is
                // set.
                String name = nameEdit.getText().toString().trim();
                String cardNo = cardNoEdit.getText().toString().trim();
                if (presenter != null) {
                    presenter.verify(name, cardNo);
                }
            }
        });
    }

    @Override
    public void onSuccess() {
        String successMsg = "实名认证成功";
        DialogUtil.showDialog(getActivity(), ResourceUtils.getDrawableId("apollo_ic_top_success"),
                successMsg,
                null,
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // The card number is read again when the confirmation button is clicked,
                        // trimmed, and mapped by CardUtils.getCardType to the int passed to the
                        // callback.
                        String cardNo = cardNoEdit.getText().toString().trim();
                        if (callback != null) {
                            callback.onResult(CardUtils.getCardType(cardNo));
                        }
                        // Closes the confirmation dialog first, then this fragment.
                        dialog.dismiss();
                        dismiss();
                    }
                });
    }

    @Override
    public void onFailure(String msg) {
        // Only a toast is shown, so the dialog stays open for another attempt.
        showToast(msg);
    }


    public void setResultCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public interface ResultCallback {
        void onResult(int cardType);
    }

    /**
     * Enables submit only when the trimmed name has at least 2 characters and the trimmed card
     * number at least 15. For example, "Li" with a 14-character number stays disabled until a 15th
     * character is typed. It runs only from the watchers, so the button keeps its layout state
     * until the first edit.
     */
    public final void updateSubmitState() {
        String name = nameEdit.getText().toString().trim();
        String cardNo = cardNoEdit.getText().toString().trim();
        boolean submitable = !TextUtils.isEmpty(name) && name.length() >= 2 && !TextUtils.isEmpty(cardNo)
                && cardNo.length() >= 15;
        submitButton.setEnabled(submitable);
    }
}

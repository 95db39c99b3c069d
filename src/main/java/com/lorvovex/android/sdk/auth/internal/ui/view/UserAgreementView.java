/*
 * Builds a row holding a 20dp checkbox and a small grey consent sentence with two blue tappable
 * links (user agreement and privacy policy). Each link opens ApolloWebActivity with a fixed title
 * and the matching URL from SdkGlobals.getInitParam(). That URL is read at tap time, not when the
 * view is built. Callers ask isChecked() before going on, and call showUnCheckedTip() to toast and
 * shake the whole view when the box is unticked.
 */
package com.lorvovex.android.sdk.auth.internal.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovex.android.sdk.auth.internal.ui.web.ApolloWebActivity;
import com.lorvovex.android.sdk.mix.api.SdkGlobals;
import com.lorvovex.android.sdk.mix.util.AppContext;
import com.lorvovex.android.sdk.mix.util.DisplayUtils;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;
import com.lorvovex.android.sdk.mix.util.SpanUtils;
import com.lorvovex.android.sdk.mix.util.ToastUtils;

public class UserAgreementView extends LinearLayout {
    /**
     * Assigned in initView, which the constructor always runs, so it is non-null once construction
     * finishes.
     */
    public CheckBox checkBox;

    public UserAgreementView(Context context) {
        this(context, null);
    }

    public UserAgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * CycleInterpolator(5) maps progress t to sin(2π·5·t), so over 1000 ms the view makes five 200
     * ms swings. X runs from 10 + 10·sin(...), between 0 and 20 px. No fill-after is set, so the
     * view snaps back to its layout position at the end.
     */
    private TranslateAnimation getShakeAnimation() {
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(0 + 10, 0 + 20, 0, 0);
        mTranslateAnimation.setInterpolator(new CycleInterpolator(5f));//传递值是动画重复的次数
        mTranslateAnimation.setDuration(1000);
        return mTranslateAnimation;
    }

    /**
     * Runs once from the constructor. Each further call would append another checkbox and text
     * view to this layout.
     */
    public final void initView() {
        checkBox = new CheckBox(getContext());
        checkBox.setButtonDrawable(ResourceUtils.getDrawable("apollo_icon_check_selector"));
        int size = DisplayUtils.dp2px(getContext(), 20);
        LinearLayout.LayoutParams lp = new LayoutParams(size, size);
        addView(checkBox, lp);

        TextView tvText = new TextView(getContext());
        tvText.setTextSize(11);
        tvText.setTextColor(Color.parseColor("#bfbfbf"));
        // ClickableSpan only receives taps when the TextView has LinkMovementMethod. Without it
        // the links still render blue but do nothing.
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
        addView(tvText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Spannable spannable = new SpanUtils.Builder()
                .append("我已同意")
                .append("《用户协议》").setClickSpan(new ClickableLink() {
                    @Override
                    public void onClick(View widget) {
                        // start adds FLAG_ACTIVITY_NEW_TASK whenever the context it gets is not an
                        // Activity.
                        ApolloWebActivity.start(AppContext.getContext(), "用户协议", SdkGlobals.getInitParam().getUserAgreement());
                    }
                })
                .append("和")
                .append("《隐私政策》").setClickSpan(new ClickableLink() {
                    @Override
                    public void onClick(View widget) {
                        ApolloWebActivity.start(AppContext.getContext(), "隐私政策", SdkGlobals.getInitParam().getPrivacyPolicy());
                    }
                })
                .build();
        tvText.setText(spannable);
    }

    public void showUnCheckedTip() {
        // Both the toast and the shake are triggered on every call, so repeated taps restart the
        // animation.
        ToastUtils.show(getContext(), "请勾选用户协议和隐私政策");
        startAnimation(getShakeAnimation());
    }

    public boolean isChecked() {
        // Also treats a missing checkbox as unchecked rather than throwing.
        return checkBox != null && checkBox.isChecked();
    }

    /**
     * Subclasses supply only onClick. The drawing override runs after the ClickableSpan defaults
     * and replaces them: no underline, fixed blue text, no shadow.
     */
    public abstract static class ClickableLink extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#2CA3FF"));
            ds.clearShadowLayer();
        }
    }
}

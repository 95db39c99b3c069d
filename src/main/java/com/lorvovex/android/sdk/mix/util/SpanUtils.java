package com.lorvovex.android.sdk.mix.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

public final class SpanUtils {

    /**
     * Builds styled text piece by piece. Each setter styles the text of the latest append, e.g.
     * append("账号").append(name).setForegroundColor(c) colours only the name.
     */
    public static class Builder {
        private final SpannableStringBuilder text = new SpannableStringBuilder();
        private int start;

        public Builder append(CharSequence part) {
            start = text.length();
            text.append(part);
            return this;
        }

        public Builder setForegroundColor(int color) {
            return setSpan(new ForegroundColorSpan(color));
        }

        /**
         * The TextView needs LinkMovementMethod for the span to receive taps.
         */
        public Builder setClickSpan(ClickableSpan span) {
            return setSpan(span);
        }

        public Spannable build() {
            return text;
        }

        private Builder setSpan(Object span) {
            text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}

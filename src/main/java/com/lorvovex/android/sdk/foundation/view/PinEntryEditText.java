package com.lorvovex.android.sdk.foundation.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A code field that reports the code once it is complete, i.e. when the text reaches the length
 * set by android:maxLength (an InputFilter.LengthFilter). Without a max length it never reports.
 */
public class PinEntryEditText extends EditText {
    public OnPinEnteredListener onPinEnteredListener;

    public PinEntryEditText(Context context) {
        super(context);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        onPinEnteredListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Reports on every change that leaves the field full, e.g. typing the 6th digit of 6.
        if (onPinEnteredListener != null && text.length() == getMaxLength()) {
            onPinEnteredListener.onPinEntered(text);
        }
    }

    private int getMaxLength() {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return -1;
    }

    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence str);
    }
}

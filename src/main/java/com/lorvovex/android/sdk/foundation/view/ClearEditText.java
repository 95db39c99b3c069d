/*
 * Provides an EditText that shows a clear icon in its right compound-drawable slot while it is
 * focused and holds text. Lifting a touch on that icon's area empties the text. It listens to its
 * own focus and text changes, and hasFocus records focus so that text changes toggle the icon only
 * while focused. The icon is the right drawable from XML if one is given, otherwise a named
 * drawable resource.
 */
package com.lorvovex.android.sdk.foundation.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.lorvovex.android.sdk.mix.util.ResourceUtils;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    public Drawable clearIcon;
    public boolean hasFocus = false;

    public ClearEditText(Context context) {
        super(context);
        initClearIcon();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // The left, top and bottom drawables are kept, and only the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public final void initClearIcon() {
        // Index 2 is the right drawable. setBounds is needed because setCompoundDrawables draws
        // with the drawable's own bounds.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = ResourceUtils.getDrawable("apollo_ic_clear");
        }
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth()
                , clearIcon.getIntrinsicHeight());

        setClearIconVisible(false);

        // A view holds a single focus listener, so a later external setOnFocusChangeListener
        // replaces this one and focus tracking stops.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // For example, gaining focus with "abc" shows the icon, and losing focus always hides it.
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(!TextUtils.isEmpty(s));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only a visible icon clears, because the icon slot is null while it is hidden.
            if (getCompoundDrawables()[2] != null) {
                // the touch area reaches 20px left of the icon's padding edge
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight() - 20)
                        && (event.getX() < getWidth());
                // For example, with width 600 and a total right padding of 80, a release with x
                // between 500 and 600 clears the text. The event still goes to super afterwards.
                if (touchable) {
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }
}

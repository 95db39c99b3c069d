package com.lorvovex.android.sdk.mix.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Input filters added to the ones a field already has (e.g. android:maxLength from the layout).
 * The space filter runs first, so a length limit counts the text without spaces.
 */
public final class InputUtils {

    /**
     * Spaces typed or pasted are dropped: pasting "ab c" gives "abc".
     */
    public static void disableSpaces(EditText... editTexts) {
        addFilter(new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String part = source.subSequence(start, end).toString();
                return part.indexOf(' ') < 0 ? null : part.replace(" ", "");
            }
        }, true, editTexts);
    }

    public static void setMaxLength(int maxLength, EditText... editTexts) {
        addFilter(new InputFilter.LengthFilter(maxLength), false, editTexts);
    }

    private static void addFilter(InputFilter filter, boolean first, EditText... editTexts) {
        for (EditText editText : editTexts) {
            InputFilter[] old = editText.getFilters();
            InputFilter[] filters = new InputFilter[old.length + 1];
            System.arraycopy(old, 0, filters, first ? 1 : 0, old.length);
            filters[first ? 0 : old.length] = filter;
            editText.setFilters(filters);
        }
    }
}

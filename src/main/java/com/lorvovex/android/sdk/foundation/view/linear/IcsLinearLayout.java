package com.lorvovex.android.sdk.foundation.view.linear;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that leaves a gap between its children (none before the first or after the
 * last): dividerHeight px when vertical, dividerWidth px when horizontal. The fields are read at
 * each measure, so after changing them call requestLayout().
 */
public class IcsLinearLayout extends LinearLayout {
    public int dividerHeight;
    public int dividerWidth;

    public IcsLinearLayout(Context context) {
        super(context);
    }

    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // LinearLayout takes the gap from its divider's intrinsic size, so a transparent divider of
        // the wanted size is set whenever the fields differ from it.
        Drawable divider = getDividerDrawable();
        if (divider == null || divider.getIntrinsicWidth() != dividerWidth
                || divider.getIntrinsicHeight() != dividerHeight) {
            GradientDrawable gap = new GradientDrawable();
            gap.setColor(Color.TRANSPARENT);
            gap.setSize(dividerWidth, dividerHeight);
            setDividerDrawable(gap);
            setShowDividers(SHOW_DIVIDER_MIDDLE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

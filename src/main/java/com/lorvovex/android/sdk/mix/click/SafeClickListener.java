/*
 * Click listener that forwards a click to onSafeClick only when ClickThrottle accepts it under its
 * 500 ms default.
 */
package com.lorvovex.android.sdk.mix.click;

import android.view.View;

public abstract class SafeClickListener implements View.OnClickListener {

    public abstract void onSafeClick(View v);

    @Override
    public void onClick(View v) {
        if (!ClickThrottle.isValidClick(v.getId())) {
            return;
        }
        onSafeClick(v);
    }

}

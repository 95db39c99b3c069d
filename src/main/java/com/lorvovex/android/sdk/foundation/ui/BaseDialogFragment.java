/*
 * Provides a base dialog fragment: subclasses supply a layout, view setup and a first-show hook,
 * and override optional hooks to shape the dialog window. onCreate applies a no-title style,
 * onCreateView inflates the layout, and onViewCreated applies gravity, dim, cancel rules and
 * fullscreen flags before calling initViews and, once per instance, onFirstShow. onResume then
 * sizes the window from getDialogWidth and getDialogHeight. show removes any fragment already
 * holding the same tag, and dismiss always allows state loss.
 */
package com.lorvovex.android.sdk.foundation.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorvovex.android.sdk.mix.util.ResourceUtils;
import com.lorvovex.android.sdk.mix.util.DisplayUtils;

public abstract class BaseDialogFragment extends DialogFragment {
    public boolean hasShownFirst = false;

    public abstract int getLayoutRes();

    public abstract void initViews();

    public abstract void onFirstShow();


    public int getGravity() {
        return Gravity.CENTER;
    }

    public boolean isNoDim() {
        return false;
    }

    public float getWidthRatio() {
        return 0;
    }

    public int getMargin() {
        return 0;
    }

    public int getBaseWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * A positive ratio replaces the base width with a share of the screen width, and a positive
     * margin is then taken off both sides. For example, on a 1080px screen, MATCH_PARENT with
     * margin 16 gives 1080 - 32 = 1048, and ratio 0.8 with margin 16 gives 864 - 32 = 832. A base
     * of WRAP_CONTENT ignores the margin.
     */
    public final int getDialogWidth() {
        int margin = getMargin();
        float ratio = getWidthRatio();
        int width = getBaseWidth();
        if (ratio > 0) {
            width = (int) (ratio * DisplayUtils.getScreenSize(getActivity())[0]);
        }
        if (margin > 0) {
            if (width > 0 || width == ViewGroup.LayoutParams.MATCH_PARENT) {
                if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    width = DisplayUtils.getScreenSize(getActivity())[0];
                }
                width -= 2 * margin;
            }
        }
        return width;
    }

    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public boolean isFullscreen() {
        return false;
    }

    public boolean isDialogCancelable() {
        return true;
    }

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    public int getStyleRes() {
        return ResourceUtils.getStyleId("ApolloDialogFragmentStyle");
    }

    public float getDimAmount() {
        return 0.7f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getStyleRes());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the window size is recomputed from the current screen width
        // each time the dialog returns.
        getDialog().getWindow().setLayout(getDialogWidth(), getDialogHeight());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = getGravity();
        // With isNoDim true the dim amount is 0, whatever getDimAmount returns.
        params.dimAmount = isNoDim() ? 0 : getDimAmount();
        window.setAttributes(params);
        dialog.setCancelable(isDialogCancelable());
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        if (isFullscreen()) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
        initViews();
        // onViewCreated runs again whenever the view is recreated, so initViews repeats each time.
        // The flag lives only in this instance, so onFirstShow runs once per fragment object.
        if (!hasShownFirst) {
            hasShownFirst = true;
            onFirstShow();
        }
    }

    @Override
    public void dismiss() {
        // Every dismiss goes through dismissAllowingStateLoss, so dismissing after state has been
        // saved does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The old fragment with this tag is removed in its own transaction, committed before
        // super.show adds this one. The tag then maps to a single dialog, and
        // commitAllowingStateLoss avoids an exception if state was already saved.
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
        super.show(manager, tag);
    }
}

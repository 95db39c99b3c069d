/*
 * Implements the base view for an activity: attach stores it and fires open to registered
 * listeners, detach fires close and releases the activity and its loading dialog. The dialog is
 * built on first use against the attached activity, so loading requested while detached does
 * nothing.
 */
package com.lorvovex.android.sdk.mix.mvp;

import android.app.Activity;

import com.lorvovex.android.sdk.mix.util.AppContext;
import com.lorvovex.android.sdk.mix.util.ToastUtils;
import com.lorvovex.android.sdk.mix.dialog.LoadingDialog;
import com.lorvovex.android.sdk.mix.listeners.Listener;
import com.lorvovex.android.sdk.mix.listeners.ListenerSet;

public class ActivityView implements BaseView {
    public LoadingDialog dialog;
    public Activity activity = null;
    public ListenerSet listeners = new ListenerSet();

    public void attach(Activity activity) {
        this.activity = activity;
        listeners.dispatchOpen();
    }

    public void addListener(Listener listener) {
        listeners.addListener(listener);
    }

    /**
     * Close is sent before the activity is cleared, so listeners such as presenters still see it
     * attached.
     */
    public void detach() {
        listeners.dispatchClose();
        this.activity = null;
        // The loading dialog belongs to that activity, so it goes with it.
        hideLoading();
        dialog = null;
    }

    @Override
    public void showLoading() {
        if (getDialog() != null) {
            getDialog().show();
        }
    }

    @Override
    public void hideLoading() {
        // Reads the field rather than getDialog(), so it never creates a dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(AppContext.getContext(), message);
    }

    /**
     * Returns null while detached; otherwise creates one dialog per attach and reuses it until
     * detach.
     */
    public final LoadingDialog getDialog() {
        if (activity == null) {
            return null;
        }
        if (dialog == null) {
            dialog = new LoadingDialog(activity, "");
        }
        return dialog;
    }
}

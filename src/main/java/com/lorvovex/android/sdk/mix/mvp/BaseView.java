/*
 * Shared view feedback: show or hide loading, and show toasts.
 */
package com.lorvovex.android.sdk.mix.mvp;

public interface BaseView {
    void showLoading();

    void hideLoading();

    void showToast(String message);

}

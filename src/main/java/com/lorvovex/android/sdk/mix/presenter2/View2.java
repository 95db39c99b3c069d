package com.lorvovex.android.sdk.mix.presenter2;

/**
 * Loading and toast operations that every presenter's view provides.
 */
public interface View2 {
    void showLoading();

    void hideLoading();

    void showToast(String message);

}

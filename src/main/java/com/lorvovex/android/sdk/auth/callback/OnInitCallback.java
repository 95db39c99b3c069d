package com.lorvovex.android.sdk.auth.callback;

/**
 * <p>
 * 初始化回调
 * <p/>
 */
public interface OnInitCallback {

    /**
     * init结果回调
     *
     * @param isSuccess 初始化是否成功
     * @param errorCode 初始化错误code
     * @param msg       初始化错误提示
     */
    void onInitResult(boolean isSuccess, int errorCode, String msg);
}

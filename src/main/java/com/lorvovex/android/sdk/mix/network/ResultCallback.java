package com.lorvovex.android.sdk.mix.network;

/**
 * parse runs on a worker thread. onSuccess is on the main thread, and onFailure may come on
 * either.
 */
public interface ResultCallback<T> {
    T parse(String json);

    void onSuccess(T result);

    /**
     * 以下错误码会由 sdk 定义：
     * 477：返回的数据格式有误，或者解析数据失败。
     * 555：其他错误。
     * 566：返回的数据为空。
     */
    void onFailure(int errorCode, String errorMsg);
}

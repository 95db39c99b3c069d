/*
 * Receives an asynchronous result: the data on success, or an error code and message.
 */
package com.lorvovex.android.sdk.mix.network;

public interface Callback<T> {

    void onSuccess(T data);

    void onFailure(int code, String message);
}

/*
 * Turns an HTTP callback carrying ResponseData into the SDK's plain Callback, unwrapping the data
 * on success.
 */
package com.lorvovex.android.sdk.mix.network;

import com.lorvovex.android.sdk.mix.model.ResponseData;

public class CallbackAdapter<T> extends HttpCallback<ResponseData<T>> {

    public Callback<T> callback;

    public CallbackAdapter(Callback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int code, String message) {
        // A null callback silently drops the failure, as it drops a success.
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }

    @Override
    public void onSuccess(final ResponseData<T> response) {
        // A response marked as failed goes to onFailure with its own code and message, so callers
        // see a single failure path. The response itself must not be null.
        if (response.isSuccess()) {
            if (callback != null) {
                callback.onSuccess(response.data);
            }
        } else {
            onFailure(response.code, response.message);
        }
    }

}

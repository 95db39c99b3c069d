package com.lorvovex.android.sdk.mix.http;

/**
 * Called on the main thread. A non-2xx status comes to onFailure as an
 * HttpException carrying the response.
 */
public interface HttpCallback {
    void onSuccess(HttpResponse response);

    void onFailure(Exception e);
}

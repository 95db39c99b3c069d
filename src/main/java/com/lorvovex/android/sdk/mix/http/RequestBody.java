package com.lorvovex.android.sdk.mix.http;

/**
 * The text sent as the request body, asked for on the worker thread when the request goes out.
 */
public abstract class RequestBody {
    public abstract String getBody();
}

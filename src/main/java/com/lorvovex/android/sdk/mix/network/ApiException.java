package com.lorvovex.android.sdk.mix.network;

/**
 * Thrown from ResultCallback.parse to fail a request with the given code and message instead of
 * the generic 477.
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

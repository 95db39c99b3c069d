package com.lorvovex.android.sdk.mix.http;

public class HttpResponse {
    private final int statusCode;
    private final String body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * The response text decoded as UTF-8; "" when the server sent none.
     */
    public String getBody() {
        return body;
    }
}

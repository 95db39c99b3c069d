package com.lorvovex.android.sdk.mix.http;

/**
 * A response whose status is not 2xx. The message is "HTTP " plus the status, e.g. "HTTP 401".
 */
public class HttpException extends Exception {
    private final HttpResponse httpResponse;

    public HttpException(HttpResponse httpResponse) {
        super("HTTP " + httpResponse.getStatusCode());
        this.httpResponse = httpResponse;
    }

    public HttpResponse getHttpResponse() {
        return httpResponse;
    }
}

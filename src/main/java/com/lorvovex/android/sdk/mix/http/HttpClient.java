/*
 * Sends an HTTP request on a ThreadPools worker thread and hands the outcome to an HttpCallback on
 * the main executor. request returns a RequestHandle at once. execute stores the connection on
 * that handle so cancel can disconnect it mid-flight, and deliver checks the handle's cancelled
 * flag before calling back. Any status outside 200-299 is wrapped in an HttpException, while
 * thrown exceptions such as timeouts are passed on as they are.
 */
package com.lorvovex.android.sdk.mix.http;

import com.lorvovex.android.sdk.mix.util.ThreadPools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Runs each request on a worker thread with HttpURLConnection and calls back on the main thread.
 */
public class HttpClient {
    /**
     * Applied separately to connecting and to reading, so each phase can wait up to 15 seconds.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * body may be null (e.g. for GET). A body is sent as JSON in UTF-8 unless the headers give
     * another Content-Type.
     */
    public RequestHandle request(final String url, final String method, final Map<String, String> headers,
                                 final RequestBody body, final HttpCallback callback) {
        final RequestHandle handle = new RequestHandle();
        ThreadPools.getInstance().workExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response;
                try {
                    // Besides connection IOExceptions, this also catches any RuntimeException from
                    // body.getBody(), which runs here on the worker thread.
                    response = execute(url, method, headers, body, handle);
                } catch (Exception e) {
                    deliver(handle, callback, null, e);
                    return;
                }
                int status = response.getStatusCode();
                // For example, 204 goes to onSuccess, while 300 or 404 goes to onFailure as an
                // HttpException holding the status and body.
                deliver(handle, callback, response, status >= 200 && status < 300 ? null : new HttpException(response));
            }
        });
        return handle;
    }

    /** Calls back on the main thread, unless the request was cancelled meanwhile. */
    private static void deliver(final RequestHandle handle, final HttpCallback callback,
                                final HttpResponse response, final Exception failure) {
        ThreadPools.getInstance().mainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (handle.cancelled) {
                    return;
                }
                if (failure != null) {
                    callback.onFailure(failure);
                } else {
                    callback.onSuccess(response);
                }
            }
        });
    }

    private static HttpResponse execute(String url, String method, Map<String, String> headers,
                                        RequestBody body, RequestHandle handle) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Stored before any I/O so that RequestHandle.cancel can disconnect a request that is
        // still running.
        handle.connection = connection;
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (body != null) {
                // Set before the caller's headers so that a Content-Type in headers replaces this
                // default.
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                byte[] bytes = body.getBody().getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                // The fixed length is the UTF-8 byte count, not the string length: "é" is 1 char
                // but 2 bytes.
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            // getInputStream throws for 4xx and 5xx, so the error stream is read instead. It may
            // be null, which gives an empty body.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResponse(status, in == null ? "" : readText(in));
        } finally {
            connection.disconnect();
        }
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Bytes are collected first and decoded once, so a multibyte character split across
            // two 4096-byte reads stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}

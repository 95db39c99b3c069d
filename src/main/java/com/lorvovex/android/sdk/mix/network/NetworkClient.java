/*
 * Sends GET and POST requests through one shared HttpClient and keeps each request's handle by url
 * until it finishes, so cancelAll can stop the ones still pending. Every request sends the common
 * params as headers, with the caller's headers merged in. ResponseHandler takes the raw result and
 * drops the pending entry. It then passes a successful body to ResponseParser on the worker pool,
 * which parses it through the caller's ResultCallback and posts the result or an error code to the
 * main executor.
 */
package com.lorvovex.android.sdk.mix.network;

import android.content.Context;
import android.text.TextUtils;

import com.lorvovex.android.sdk.mix.http.HttpCallback;
import com.lorvovex.android.sdk.mix.http.HttpClient;
import com.lorvovex.android.sdk.mix.http.HttpClientFactory;
import com.lorvovex.android.sdk.mix.http.HttpException;
import com.lorvovex.android.sdk.mix.http.HttpResponse;
import com.lorvovex.android.sdk.mix.http.RequestHandle;
import com.lorvovex.android.sdk.mix.util.ThreadPools;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkClient {

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * instance visible to other threads.
     */
    public static volatile NetworkClient instance;
    /**
     * Null until init creates it; get and post call it directly, so a request sent before init
     * throws NullPointerException.
     */
    public HttpClient httpClient;
    public Context appContext;
    /**
     * Keyed by the url passed to get or post, not the built query url. Two requests to the same
     * url share one entry: the later handle replaces the earlier one, and whichever request
     * finishes first removes the entry.
     */
    public Map<String, RequestHandle> pendingRequests = new ConcurrentHashMap<>();

    public static NetworkClient getInstance() {
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    instance = new NetworkClient();
                }
            }
        }
        return instance;
    }

    public <T> RequestHandle get(String url, Map<String, Object> params, ResultCallback<T> callback) {
        return get(url, new HashMap<String, String>(), params, callback);
    }

    public <T> RequestHandle get(String url, Map<String, String> headers, Map<String, Object> params, ResultCallback<T> callback) {
        // Caller headers are put over the common params, so a caller header replaces a common one
        // with the same name.
        Map<String, String> requestHeaders = CommonParams.getInstance().getParams();
        if (headers != null && !headers.isEmpty()) {
            requestHeaders.putAll(headers);
        }

        String realUrl = url;
        // Params become a query string only when the map is non-empty, so a url without params is
        // sent unchanged, with no trailing question mark.
        if (params != null && !params.isEmpty()) {
            realUrl = UrlUtils.buildUrl(url, params);
        }

        RequestHandle requestHandle = httpClient.request(realUrl, "GET",
                requestHeaders, null,
                new ResponseHandler<>(NetworkClient.this, url, callback));
        pendingRequests.put(url, requestHandle);
        return requestHandle;
    }

    public void cancelAll() {
        // A ConcurrentHashMap allows removal while iterating. remove returns null when a finished
        // request has already dropped its entry, hence the null check.
        for (String key : pendingRequests.keySet()) {
            RequestHandle handle = pendingRequests.remove(key);
            if (handle != null) {
                handle.cancel();
            }
        }
    }

    public void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("call init method to init context");
        }
        appContext = context;

        if (httpClient == null) {
            httpClient = HttpClientFactory.create(context);
        }
    }

    /**
     * Posts onFailure to the main executor, so failures raised on the worker pool reach the
     * callback through the same executor as successes; a null callback is ignored.
     */
    public final void notifyFailure(final ResultCallback callback, final int errorCode, final String errorMsg) {
        if (callback != null) {
            ThreadPools.getInstance().mainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(errorCode, errorMsg);
                }
            });
        }
    }

    public final void removePending(String url) {
        pendingRequests.remove(url);
    }

    public <T> RequestHandle post(String url, Map<String, Object> params, ResultCallback<T> callback) {
        return post(url, new HashMap<String, String>(), params, callback);
    }

    /**
     * Params are sent as a JSON body; null params give an empty body.
     */
    public <T> RequestHandle post(String url, Map<String, String> headers, Map<String, Object> params, ResultCallback<T> callback) {
        Map<String, String> reqHeaders = CommonParams.getInstance().getParams();
        if (headers != null && !headers.isEmpty()) {
            reqHeaders.putAll(headers);
        }

        RequestHandle requestHandle = httpClient.request(url, "POST", reqHeaders,
                new JsonRequestBody(params),
                new ResponseHandler<>(NetworkClient.this, url, callback));
        pendingRequests.put(url, requestHandle);
        return requestHandle;
    }

    public static class ResponseHandler<T> implements HttpCallback {

        public NetworkClient networkClient;
        public String requestKey;
        public ResultCallback<T> callback;

        public ResponseHandler(NetworkClient networkClient, String requestKey, ResultCallback<T> callback) {
            this.networkClient = networkClient;
            this.requestKey = requestKey;
            this.callback = callback;
        }

        @Override
        public void onSuccess(HttpResponse response) {
            // The entry is removed before parsing starts, so cancelAll no longer reaches a request
            // whose response has already arrived.
            networkClient.removePending(requestKey);
            if (callback != null) {// 后台线程进行json解析
                ThreadPools.getInstance().workExecutor().execute(new ResponseParser<>(networkClient, response, callback));
            }
        }

        /**
         * 555 is the default code. It becomes the HTTP status when an HttpException carries a
         * response. HttpClient delivers this callback on the main thread.
         */
        @Override
        public void onFailure(Exception e) {
            networkClient.removePending(requestKey);
            int errorCode = 555;
            // For example, an HttpException whose response has status 404 reports 404; any other
            // exception, or an HttpException without a response, keeps 555.
            if (e instanceof HttpException) {
                HttpResponse httpResponse = ((HttpException) e).getHttpResponse();
                if (httpResponse != null) {
                    errorCode = httpResponse.getStatusCode();
                }
            }

            // Unlike parse failures, this calls the callback directly instead of posting to the
            // main executor.
            if (callback != null) {
                callback.onFailure(errorCode, e.getMessage());
            }
        }
    }

    /**
     * Runs on the worker pool so callback.parse works off the main thread; every outcome it
     * produces is delivered through the main executor.
     */
    public static class ResponseParser<T> implements Runnable {
        public NetworkClient networkClient;
        public HttpResponse response;
        public ResultCallback<T> callback;

        public ResponseParser(NetworkClient networkClient, HttpResponse response, ResultCallback<T> callback) {
            this.networkClient = networkClient;
            this.response = response;
            this.callback = callback;
        }

        @Override
        public void run() {
            // 解析 json
            String json = response == null ? null : response.getBody();
            // A null response and a null or empty body both report 566.
            if (TextUtils.isEmpty(json)) {
                networkClient.notifyFailure(callback, 566, "Http response is empty.");
            } else {
                try {
                    final T parsed = callback.parse(json);
                    // 回到主线程
                    ThreadPools.getInstance().mainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // A parse that returns null counts as a failure with 477, not as a
                            // success with null.
                            if (parsed != null) {
                                callback.onSuccess(parsed);
                            } else {
                                callback.onFailure(477, "parse json error");
                            }
                        }
                    });

                } catch (Exception e) {
                    // ApiException lets parse reject a body with its own code and message; any
                    // other exception becomes 477.
                    if (e instanceof ApiException) {
                        networkClient.notifyFailure(callback, ((ApiException) e).getCode(), e.getMessage());
                    } else {
                        networkClient.notifyFailure(callback, 477, "parse json error");
                    }
                }
            }
        }
    }
}

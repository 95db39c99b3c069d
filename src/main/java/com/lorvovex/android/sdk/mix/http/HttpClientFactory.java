package com.lorvovex.android.sdk.mix.http;

import android.content.Context;

public final class HttpClientFactory {
    private static HttpClient client;

    /**
     * All callers share one client; it keeps no per-context state, so the context is not kept.
     */
    public static synchronized HttpClient create(Context context) {
        if (client == null) {
            client = new HttpClient();
        }
        return client;
    }
}

package com.lorvovex.android.sdk.mix.http;

import java.net.HttpURLConnection;

public class RequestHandle {
    volatile boolean cancelled;
    volatile HttpURLConnection connection;

    /**
     * After this the callback is not called; an open connection is closed.
     */
    public void cancel() {
        cancelled = true;
        HttpURLConnection open = connection;
        if (open != null) {
            open.disconnect();
        }
    }
}

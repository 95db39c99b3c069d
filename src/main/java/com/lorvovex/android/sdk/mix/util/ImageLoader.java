/*
 * Fetches a bitmap over HTTP and puts it into an ImageView, with no caching. load skips empty
 * urls, runs download on the work executor, and posts a non-null bitmap to the main executor,
 * because views are only touched on the main thread. download returns null for any non-200 status,
 * any I/O error, or data that BitmapFactory cannot decode, and it logs the first two cases.
 */
package com.lorvovex.android.sdk.mix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageLoader {
    private static final int TIMEOUT_MS = 15000;

    /**
     * Downloads the image on a worker thread and sets it on the main thread. An empty url, a failed
     * download or undecodable data leaves the view as it is.
     */
    public static void load(final ImageView imageView, final String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        ThreadPools.getInstance().workExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                ThreadPools.getInstance().mainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Only 200 counts as success, so 204 or 206 are treated as failures too.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.error("image %s: HTTP %d", url, connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, and load treats that like a
                // failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.e(e, "image %s failed", url);
            return null;
        } finally {
            // connection stays null if new URL or openConnection throws, so it is checked before
            // disconnecting.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

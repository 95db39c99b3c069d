/*
 * Builds URL-encoded query strings from parameter maps and appends them to a base url.
 */
package com.lorvovex.android.sdk.mix.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class UrlUtils {

    /**
     * A null encoding falls back to UTF-8; an unsupported encoding is rethrown as an unchecked
     * IllegalArgumentException.
     */
    public static String encode(String content, String encoding) {
        try {
            return URLEncoder.encode(content, encoding != null ? encoding : "UTF-8");
        } catch (UnsupportedEncodingException problem) {
            throw new IllegalArgumentException(problem);
        }
    }

    public static String buildUrl(String baseUrl, Map<String, Object> params) {
        // Always appends a question mark, so an empty or null map yields the base url followed by
        // a bare "?".
        return baseUrl + "?" + toQuery(params);
    }

    public static String toQuery(Map<String, Object> params) {
        return toQuery(params, "UTF-8");
    }

    public static String toQuery(Map<String, Object> params, String encoding) {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            Set<Map.Entry<String, Object>> entries = params.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String key = encode(entry.getKey(), encoding);
                String value = "";
                // Null values become an empty value, and other values are encoded from toString.
                // For example, {a="x y", b=null} gives a=x+y&b=, in the map's iteration order.
                if (entry.getValue() != null) {
                    value = encode(entry.getValue().toString(), encoding);
                }
                if (query.length() > 0) {
                    query.append("&");
                }
                query.append(key).append("=").append(value);
            }
        }

        return query.toString();
    }

}

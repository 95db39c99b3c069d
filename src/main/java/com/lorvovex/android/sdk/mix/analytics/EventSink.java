package com.lorvovex.android.sdk.mix.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Receives every event from Analytics. init prepares it for send.
 */
public interface EventSink {
    /**
     * 初始化
     * @param context 上下文
     */
    void init(Context context);

    /**
     * 事件上报
     * @param kind 事件名
     * @param params 事件参数
     */
    void send(String kind, Map<String, Object> params);
}

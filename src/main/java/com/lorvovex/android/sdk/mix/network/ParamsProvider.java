/*
 * Declares one method that returns common parameters as a string-to-string map.
 */
package com.lorvovex.android.sdk.mix.network;

import java.util.Map;

/**
 * 公共参数
 */
public interface ParamsProvider {
    Map<String, String> getParams();
}

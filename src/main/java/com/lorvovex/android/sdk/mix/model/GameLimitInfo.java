package com.lorvovex.android.sdk.mix.model;

import com.google.gson.annotations.SerializedName;

/**
 * Server game limit result read through Gson. type uses the same strings as CheckType.
 */
public class GameLimitInfo {

    /**
     * type   游戏限制的类型
     *    adult_playing 成人未超过限制
     *    child_limit 未成年超过限制
     *    child_playing 未成年游戏中（未超过限制）
     *    no_realname 未实名认证
     * popup  对应的弹窗类型
     *    no_popup 限制范围内不显示弹窗
     *    child_limit_popup 弹窗
     * surplusGameTime 未成年剩余游戏时间
     * message 游戏限制描述
     */

    @SerializedName("type")
    private String type;

    @SerializedName("popup")
    private String popup;

    @SerializedName("surplusGameTime")
    private long surplusGameTime;

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    /**
     * This is 0 when the key is missing from the response.
     */
    public long getSurplusGameTime() {
        return surplusGameTime;
    }
}

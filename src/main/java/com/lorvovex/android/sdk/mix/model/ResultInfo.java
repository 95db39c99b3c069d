/*
 * Plain result holder with a code, a message and an int value, filled through its fields or its
 * constructor.
 */
package com.lorvovex.android.sdk.mix.model;

public class ResultInfo {

    /**
     * 错误编码
     */
    public int code;

    /**
     * 错误描述
     */
    public String message;

    /**
     * 具体结果
     */
    public int value;

    public ResultInfo() {
    }

    public ResultInfo(int code, String message, int value) {
        this.code = code;
        this.message = message;
        this.value = value;
    }
}

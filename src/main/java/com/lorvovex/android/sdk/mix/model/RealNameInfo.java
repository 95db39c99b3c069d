package com.lorvovex.android.sdk.mix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @Intro: 实名认证信息
 */
public class RealNameInfo implements Serializable {
    /**
     * 认证状态
     */
    @SerializedName("verifyStatus")
    public int verifyStatus;

    /**
     * 姓名
     */
    @SerializedName("realName")
    public String realName;

    /**
     * 证件号
     */
    @SerializedName("cardNo")
    public String cardNo;

    /**
     * 证件类型
     */
    @SerializedName("cardType")
    public int cardType;

    /**
     * 年龄
     */
    @SerializedName("age")
    public int age;
}

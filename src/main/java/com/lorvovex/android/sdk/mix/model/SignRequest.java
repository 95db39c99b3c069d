/*
 * Gson-mapped request body that sends an account together with its signature code.
 */
package com.lorvovex.android.sdk.mix.model;

import com.google.gson.annotations.SerializedName;

public class SignRequest {

    /**
     * 账号
     */
    @SerializedName("account")
    public String account;

    /**
     * 签名码
     */
    @SerializedName("signCode")
    public String signCode;

}

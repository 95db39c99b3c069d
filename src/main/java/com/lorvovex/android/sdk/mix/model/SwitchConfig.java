/*
 * Gson-mapped feature switches; both default to true, so keys missing from the JSON leave them on.
 */
package com.lorvovex.android.sdk.mix.model;

import com.google.gson.annotations.SerializedName;

public class SwitchConfig {

    /**
     * 登录总开关
     */
    @SerializedName("masterSwitch")
    public boolean masterSwitch = true;

    /**
     * 防沉迷开关
     */
    @SerializedName("antiAddictionSwitch")
    public boolean antiAddictionSwitch = true;
}

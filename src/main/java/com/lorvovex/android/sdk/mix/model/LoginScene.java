package com.lorvovex.android.sdk.mix.model;

/**
 * 登陆场景
 */

public enum LoginScene {

    /**
     * 登录
     */
    LOGIN,

    /**
     * 忘记密码
     */
    FORGET_PASSWORD,

    /**
     * 绑定手机号
     */
    BIND_PHONE
}

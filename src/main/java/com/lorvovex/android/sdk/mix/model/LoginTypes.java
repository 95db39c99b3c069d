package com.lorvovex.android.sdk.mix.model;

/**
 * Display labels for login methods. The fields are not final, so any code may reassign them.
 */
public class LoginTypes {

    public static String accountLogin = "账号登录";
    public static String phoneLogin = "短信登录";
    public static String quickLogin = "快速登录";
    public static String autoLogin = "自动登录";
    public static String guestLogin = "游客登录";
    public static String register = "注册";
    public static String accountRecordLogin = "账号记录登录";

    /**
     * The method of the login in progress, reported with the login result.
     */
    public static String currentType;

}

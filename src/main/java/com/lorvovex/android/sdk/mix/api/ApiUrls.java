/*
 * Holds the backend endpoint URLs as constants, each made by adding a fixed path to the host that
 * buildUrl resolves.
 */
package com.lorvovex.android.sdk.mix.api;

public final class ApiUrls {

    /**
     * Every constant is computed once, when the class initializes, so setting apollo.api.host
     * later changes only later direct buildUrl calls, not these fields.
     */
    public static final String ACCOUNT_BIND_INFO_URL = buildUrl("/auth/v1/account/bind/info");

    public static final String VISITOR_LOGIN_URL = buildUrl("/auth/v1/visitor/login");

    public static final String SMS_PHONE_LOGIN_URL = buildUrl("/auth/v1/sms/phone/login");

    public static final String PHONE_LOGIN_URL = buildUrl("/auth/v1/phone/login");

    public static final String PHONE_BIND_INFO_URL = buildUrl("/auth/v1/phone/bind/info");

    public static final String SMS_PHONE_BIND_URL = buildUrl("/auth/v1/sms/phone/bind");

    public static final String MY_INFO_URL = buildUrl("/user/v1/myinfo");

    public static final String CONFIG_QUERY_URL = buildUrl("/apollo/v1/config/query");

    public static final String SMS_PWD_FORGET_NEW_URL = buildUrl("/auth/v1/sms/pwd/forget/new");

    public static final String PWD_FORGET_PHONE_CHECK_URL =
        buildUrl("/auth/v1/pwd/forget/phone/check/new");

    public static final String ACCOUNT_PWD_SET_URL = buildUrl("/auth/v1/account/pwd/set/new");

    public static final String REALNAME_DETAIL_URL = buildUrl("/realname/v1/auth/detail");

    public static final String REALNAME_SAVE_URL = buildUrl("/realname/v1/auth/save");

    public static final String REALNAME_SURPLUS_QUERY_URL = buildUrl("/realname/v3/game/time/surplus/query");

    /**
     * Joins host and path with no separator, so each path begins with a slash; the apollo.api.host
     * system property, when set, replaces the default host.
     */
    public static String buildUrl(String path) {
        return System.getProperty("apollo.api.host", "https://api.sdkhost.example") + path;
    }
}

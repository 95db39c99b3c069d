/*
 * Reports statistics events through one shared EventSink, by default the HTTP implementation. Each
 * named track method builds that event's own parameter map, then passes it with a fixed event name
 * through track to sink.send. init must run before the first event, because the default sink
 * creates its HTTP client there. Assigning a different sink redirects every event sent after that
 * point.
 */
package com.lorvovex.android.sdk.mix.analytics;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报统计事件
 */
public final class Analytics {
    /**
     * Every track call goes through this mutable static field. Replace it before init if the
     * replacement also needs to be initialized.
     */
    public static EventSink sink = new HttpEventSink();

    public static void init(Context context) {
        // Delegates to whichever sink is current. HttpEventSink.send calls request on the client
        // created here, so this must come first.
        sink.init(context);
    }

    /**
     * 上报事件
     * @param kind 事件名
     */
    public static void track(String kind) {
        // With null params, HttpEventSink skips the merge step, so the log holds only kind plus
        // the common fields.
        sink.send(kind, null);
    }

    /**
     * 上报事件
     * @param kind 事件名
     * @param params 事件参数
     */
    public static void track(String kind, Map<String, Object> params) {
        sink.send(kind, params);
    }

    /** SDK 初始化 */
    public static void trackInit() {
        track("event_apollo_init");
    }

    /**
     * SDK 初始化结果
     * @param result 结果
     * @param reason 结果原因，为空时不上报
     */
    public static void trackInitResult(String result, String reason) {
        // HashMap does not keep key order, so these keys reach the ordered log map in HashMap
        // iteration order.
        Map<String, Object> params = new HashMap<>();
        params.put("result", result);
        // TextUtils.isEmpty is true for null and for "". For example, ("fail", "") sends only
        // result, not reason.
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        track("event_apollo_init_result", params);
    }

    /** 登录 */
    public static void trackLogin() {
        track("event_apollo_login");
    }

    /**
     * 登录成功
     * @param type 登录方式
     * @param adult 是否成年
     * @param guest 是否为游客
     */
    public static void trackLoginSuccess(String type, int adult, int guest) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        // int arguments are autoboxed to Integer values in the map.
        params.put("adult", adult);
        params.put("guest", guest);
        track("event_apollo_login_success", params);
    }

    /**
     * 登录失败
     * @param reason 原因
     */
    public static void trackLoginFail(String reason) {
        Map<String, Object> params = new HashMap<>();
        params.put("reason", reason);
        track("event_apollo_login_fail", params);
    }

    /** 登录主页面展示 */
    public static void trackLoginMainPageShow() {
        track("event_apollo_login_main_page_show");
    }

    /** 用户登出 */
    public static void trackLogout() {
        track("event_apollo_logout");
    }

    /** 绑定手机号 */
    public static void trackBindPhone() {
        track("event_apollo_bind_phone");
    }

    /**
     * 绑定手机号结果
     * @param result 结果
     * @param reason 原因
     */
    public static void trackBindPhoneResult(String result, String reason) {
        Map<String, Object> params = new HashMap<>();
        params.put("result", result);
        // Unlike trackInitResult, reason is always put here, even when it is null or empty.
        params.put("reason", reason);
        track("event_apollo_bind_phone_result", params);
    }

    /**
     * 找回密码结果
     * @param result 结果
     * @param reason 原因
     */
    public static void trackFindBackPasswordResult(String result, String reason) {
        Map<String, Object> params = new HashMap<>();
        params.put("result", result);
        params.put("reason", reason);
        track("event_apollo_find_back_password_result", params);
    }

    /**
     * 注册结果
     * @param result 结果
     * @param reason 原因
     */
    public static void trackRegisterResult(String result, String reason) {
        Map<String, Object> params = new HashMap<>();
        params.put("result", result);
        params.put("reason", reason);
        track("event_apollo_register_result", params);
    }

    /** 实名页面展示 */
    public static void trackRealnamePageShow() {
        track("event_apollo_realname_page_show");
    }

    /**
     * 点击用户中心实名认证
     * @param action 操作
     */
    public static void trackUserCenterRealnameClick(String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        track("event_apollo_user_center_realname_click", params);
    }

    /**
     * 实名认证失败
     * @param reason 原因
     */
    public static void trackRealnameFail(String reason) {
        Map<String, Object> params = new HashMap<>();
        params.put("reason", reason);
        track("event_apollo_realname_fail", params);
    }

    /**
     * 实名认证成功
     * @param age 年龄
     */
    public static void trackRealnameSuccess(int age) {
        Map<String, Object> params = new HashMap<>();
        // The age is stored as a boxed Integer.
        params.put("age", age);
        track("event_apollo_realname_success", params);
    }

    /** 防沉迷页面展示 */
    public static void trackAntiAddictionPageShow() {
        track("event_apollo_anti_addiction_page_show");
    }
}

package com.lorvovex.android.sdk.auth.callback;

import com.lorvovex.android.sdk.auth.model.ApolloUserInfo;

/**
 * <p>
 * 该接口需要业务实现，SDK只负责回调
 * <p/>
 */
public interface OnLoginResultCallback {
    /**
     * 登录成功回调
     * @param userInfo 用户信息
     */
    void onLoginSuccess(ApolloUserInfo userInfo);
    /**
     * 登录失败
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void onLoginFail(int errorCode, String errorMsg);
}

package com.lorvovex.android.sdk.auth.callback;

import com.lorvovex.android.sdk.auth.model.ApolloUserInfo;

/**
 * <p>
 * 用户中心回调
 * <p/>
 */
public interface OnUserCenterListener {
    /**
     * 用户登出触发
     */
    void onLogout();

    /**
     * 切换用户成功
     *
     * @param userInfo 切换用户信息
     */
    void onSwitchUserSuccess(ApolloUserInfo userInfo);

    /**
     * 切换用户失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void onSwitchUserFail(int errorCode, String errorMsg);
}

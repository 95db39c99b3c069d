package com.lorvovex.android.sdk.auth;

import static org.junit.Assert.assertEquals;

import com.lorvovex.android.sdk.SdkTestBase;
import com.lorvovex.android.sdk.auth.callback.OnInitCallback;
import com.lorvovex.android.sdk.auth.model.SdkInitParam;

import org.junit.Test;

public class ApolloSDKTest extends SdkTestBase {

    /** Records the last init result code. */
    private static class InitCode implements OnInitCallback {
        int code;

        @Override
        public void onInitResult(boolean isSuccess, int resultCode, String msg) {
            code = resultCode;
        }
    }

    @Test
    public void initRejectsMissingArgumentsAndLoginNeedsInit() {
        InitCode init = new InitCode();
        ApolloSDK.getInstance().initSDK(null, initParam(), init);
        assertEquals(9002, init.code);
        ApolloSDK.getInstance().initSDK(app, new SdkInitParam.Builder().setChannelId("c").build(), init);
        assertEquals(9003, init.code);
        ApolloSDK.getInstance().initSDK(app, null, init);
        assertEquals(9003, init.code);

        LoginResult login = new LoginResult();
        ApolloSDK.getInstance().login(startGame(), login);
        assertEquals(9001, login.failCode);
    }

    @Test
    public void phoneLoginReachesTheGame() {
        assertEquals(200, initSdk());
        android.app.Activity game = startGame();
        LoginResult login = loginByPhone(game, newPhone());
        submitRealName(game, "张三", ADULT_CARD);
        await("login result", login::done);
        assertEquals(0, login.failCode);
        assertEquals(false, login.user.uid == null || login.user.nickname == null);
    }
}

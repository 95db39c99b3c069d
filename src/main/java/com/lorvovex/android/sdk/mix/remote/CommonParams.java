/*
 * Builds a new map of common params on each call from app, SDK, device and login state. AppContext
 * must already hold the Application, as its context is used unchecked.
 */
package com.lorvovex.android.sdk.mix.remote;

import com.lorvovex.android.sdk.mix.util.AppContext;
import com.lorvovex.android.sdk.mix.util.DeviceIdUtils;
import com.lorvovex.android.sdk.mix.util.StringUtils;
import com.lorvovex.android.sdk.mix.api.SdkGlobals;
import com.lorvovex.android.sdk.mix.user.LoginManager;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {

    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("selfPackageName", AppContext.getContext().getPackageName());
        params.put("platform", "android");
        params.put("appVersionCode", SdkGlobals.getAppVersionCode());
        // channelId is present only once an init param has been set.
        if(SdkGlobals.getInitParam() != null) {
            params.put("channelId", SdkGlobals.getInitParam().getChannelId());
        }
        String onlyId = DeviceIdUtils.getOnlyId(AppContext.getContext());
        // The onlyId key is always present, empty if the id is null.
        params.put("onlyId", onlyId == null ? "" : onlyId);
        String token = LoginManager.getInstance().getToken();
        // Authorization is left out entirely when the token is null or empty.
        if(!StringUtils.isEmpty(token)) {
            params.put("Authorization", token);
        }
        return params;
    }

}

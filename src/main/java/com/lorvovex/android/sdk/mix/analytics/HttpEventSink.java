/*
 * Turns each event into a single asynchronous JSON POST. The event name, the caller's parameters
 * and the common app, user and device fields are merged into one ordered map. That map is wrapped
 * under a "log" key and sent with an app-key header through the HttpClient created in init. The
 * response callbacks only write a log line, so a failed send is not retried here.
 */
package com.lorvovex.android.sdk.mix.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.lorvovex.android.sdk.mix.api.SdkGlobals;
import com.lorvovex.android.sdk.mix.http.RequestBody;
import com.lorvovex.android.sdk.mix.http.HttpClient;
import com.lorvovex.android.sdk.mix.http.HttpClientFactory;
import com.lorvovex.android.sdk.mix.http.HttpResponse;
import com.lorvovex.android.sdk.mix.http.HttpCallback;
import com.lorvovex.android.sdk.mix.user.LoginManager;
import com.lorvovex.android.sdk.mix.util.AppContext;
import com.lorvovex.android.sdk.mix.util.AppInfo;
import com.lorvovex.android.sdk.mix.util.Logger;
import com.lorvovex.android.sdk.mix.util.DeviceIdUtils;
import com.lorvovex.android.sdk.mix.util.StringUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class HttpEventSink implements EventSink {
    // 上报地址
    private static final String API_URL = System.getProperty("apollo.collector.url", "https://collector.example/cDEwMDA0/apollo");

    private static final int SDK_VERSION_CODE = 10200;
    private static final String PLATFORM = "android";
    /**
     * Used only as the X-MCS-AppKey header value. The channelid field in the body comes from
     * SdkGlobals instead.
     */
    private static final String CHANNEL_ID = "cDEwMDA0";
    /**
     * Stays null until init runs. send calls request on it, so init is a precondition.
     */
    public HttpClient httpClient;

    @Override
    public void init(Context context) {
        httpClient = HttpClientFactory.create(AppContext.getApplication());
    }

    @Override
    public void send(String kind, Map<String, Object> params) {
        // Insertion order puts kind first, then the caller params, then the common fields. A
        // caller param with a common-field name is overwritten. For example, a "timestamp" param
        // is replaced by the current time.
        Map<String, Object> logData = new LinkedHashMap<>();
        logData.put("kind", kind);

        if (params != null) {
            logData.putAll(params);
        }

        // Mutates logData in place. With no Application registered, it adds nothing and the event
        // goes out with only kind and params.
        fillCommonParams(logData);

        // The posted body has the shape {"log": {kind, params..., common fields...}}.
        Map<String, Object> data = new HashMap<>(1);
        data.put("log", logData);

        Map<String, String> headers = new HashMap<>();
        headers.put("X-MCS-AppKey", CHANNEL_ID);

        // The JSON text is built inside getBody from the captured map, so it is produced whenever
        // the client asks for the body.
        httpClient.request(API_URL, "POST", headers, new RequestBody() {
            @Override
            public String getBody() {
                return new JSONObject(data).toString();
            }
        }, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                Logger.info("xxxx====send event success.");
            }

            @Override
            public void onFailure(Exception e) {
                Logger.error("xxxx====send event fail.");
            }
        });
    }

    /**
     * Fills the given map in place. It returns before writing any key when AppContext has no
     * Application.
     */
    public static void fillCommonParams(Map<String, Object> data) {
        Application app = AppContext.getApplication();
        if (app == null) {
            return;
        }

        String appPackageName = AppContext.getApplication().getPackageName();
        // getUid returns "" rather than null when no one is logged in.
        data.put("uuid", LoginManager.getInstance().getUid());
        data.put("selfpackagename", appPackageName);
        data.put("onlyid", DeviceIdUtils.getOnlyId(app));
        data.put("channelid", SdkGlobals.getInitParam().getChannelId());
        data.put("platform", PLATFORM);
        data.put("sdkversioncode", SDK_VERSION_CODE);
        data.put("appversioncode", AppInfo.getVersionCode(appPackageName));
        data.put("appversionname", AppInfo.getVersionName(appPackageName));
        data.put("timestamp", System.currentTimeMillis());

        // A fresh random UUID on each call gives every event its own id, even when two events
        // share kind and timestamp.
        String eventId = UUID.randomUUID().toString();
        data.put("kind_event_id", eventId);

        data.put("imei", StringUtils.orEmpty(DeviceIdUtils.getImei(app)));

        data.put("device_brand", StringUtils.orEmpty(Build.BRAND));
        data.put("device_product", StringUtils.orEmpty(Build.PRODUCT));
        data.put("device_model", StringUtils.orEmpty(Build.MODEL));
        data.put("device_sys_version", StringUtils.orEmpty(Build.VERSION.RELEASE));
    }
}

package com.lorvovex.android.sdk.mix.fsasGG;

import com.lorvovex.android.sdk.mix.ApiUrls;
import com.lorvovex.android.sdk.mix.model.ResponseData;
import com.lorvovex.android.sdk.mix.model.SwitchConfig;
import com.lorvovex.android.sdk.mix.network.Callback;
import com.lorvovex.android.sdk.mix.network.SwitchApi;
import com.lorvovex.android.sdk.mix.network2.HttpCallback;
import com.lorvovex.android.sdk.mix.network2.NetworkClient;
import com.lorvovex.android.sdk.mix.network2.NetworkConfig;
import com.lorvovex.android.sdk.mix.network2.ParamsProvider;

import java.util.Map;

public class SwitchApiImpl implements SwitchApi {

    /**
     * Sets the same CommonParams provider as AccountApiImpl and RealNameApi. The last instance
     * built keeps its provider installed, with the same content.
     */
    public SwitchApiImpl() {
        NetworkConfig.getInstance().setParamsProvider(new ParamsProvider() {
            @Override
            public Map<String, String> getParams() {
                return CommonParams.getCommonParams();
            }
        });
    }

    @Override
    public void fetchSwitchConfig(final Callback<SwitchConfig> callback) {
        NetworkClient.getInstance().get(ApiUrls.Urls.SWITCH_CONFIG_URL, null,
                new HttpCallback<ResponseData<SwitchConfig>>() {

            @Override
            public void onFailure(int code, String message) {
                if(callback != null) {
                    callback.onFailure(code, message);
                }
            }

            @Override
            public void onSuccess(ResponseData<SwitchConfig> data) {
                // A non-success response goes to onFailure with the server's code and message and
                // returns before the callback receives any data.
                if(!data.isSuccess()) {
                    onFailure(data.code, data.message);
                    return;
                }

                if(callback != null) {
                    callback.onSuccess(data.data);
                }
            }

        });
    }

}

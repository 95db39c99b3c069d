/*
 * Fetches the remote switch configuration with a GET and passes the parsed SwitchConfig to a
 * callback, routing both transport errors and replies whose isSuccess is false to onFailure. The
 * constructor registers a header provider with the network CommonParams singleton, so each
 * instance adds one more provider.
 */
package com.lorvovex.android.sdk.mix.remote;

import com.lorvovex.android.sdk.mix.api.ApiUrls;
import com.lorvovex.android.sdk.mix.model.ResponseData;
import com.lorvovex.android.sdk.mix.model.SwitchConfig;
import com.lorvovex.android.sdk.mix.network.Callback;
import com.lorvovex.android.sdk.mix.network.SwitchApi;
import com.lorvovex.android.sdk.mix.network.HttpCallback;
import com.lorvovex.android.sdk.mix.network.NetworkClient;
import com.lorvovex.android.sdk.mix.network.ParamsProvider;

import java.util.Map;

public class SwitchApiImpl implements SwitchApi {

    /**
     * Adds a provider with the same content as AccountApiImpl's and RealNameApi's, so the merged
     * headers are the same.
     */
    public SwitchApiImpl() {
        // getParams reads this package's CommonParams.getCommonParams again on every call.
        com.lorvovex.android.sdk.mix.network.CommonParams.getInstance().addProvider(new ParamsProvider() {
            @Override
            public Map<String, String> getParams() {
                return CommonParams.getCommonParams();
            }
        });
    }

    @Override
    public void fetchSwitchConfig(final Callback<SwitchConfig> callback) {
        NetworkClient.getInstance().get(ApiUrls.CONFIG_QUERY_URL, null,
                new HttpCallback<ResponseData<SwitchConfig>>() {

            @Override
            public void onFailure(int code, String message) {
                if(callback != null) {
                    callback.onFailure(code, message);
                }
            }

            @Override
            public void onSuccess(ResponseData<SwitchConfig> data) {
                // A non-success reply returns right after onFailure, so the callback never
                // receives data from a failed reply.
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

/*
 * Calls the real-name endpoints through the NetworkClient singleton and turns each ResponseData
 * reply into a Callback result. The constructor registers a params provider on the network
 * CommonParams singleton before any request is made. fetchConfig and fetchUserInfo send GET
 * requests and hand back data.data, while validate posts the encrypted name and card number and
 * reports only success. Errors from NetworkClient and non-success server codes both end in
 * callback.onFailure, and only when a callback was given.
 */
package com.lorvovex.android.sdk.mix.remote;

import com.lorvovex.android.sdk.mix.api.ApiUrls;
import com.lorvovex.android.sdk.mix.util.RsaUtils;
import com.lorvovex.android.sdk.mix.model.GameLimitInfo;
import com.lorvovex.android.sdk.mix.model.RealNameInfo;
import com.lorvovex.android.sdk.mix.model.ResponseData;
import com.lorvovex.android.sdk.mix.network.Callback;
import com.lorvovex.android.sdk.mix.network.ConfigApi;
import com.lorvovex.android.sdk.mix.network.HttpCallback;
import com.lorvovex.android.sdk.mix.network.NetworkClient;
import com.lorvovex.android.sdk.mix.network.ParamsProvider;

import java.util.HashMap;
import java.util.Map;

public class RealNameApi implements ConfigApi {

    /**
     * Adds a provider with the same content as AccountApiImpl's and SwitchApiImpl's, so the merged
     * headers are the same.
     */
    public RealNameApi() {
        // Each construction calls addProvider again with a new anonymous provider, so building
        // this class more than once registers more than one provider.
        com.lorvovex.android.sdk.mix.network.CommonParams.getInstance().addProvider(new ParamsProvider() {
            @Override
            public Map<String, String> getParams() {
                // The unqualified CommonParams resolves to the class in this package, not the
                // network one named in full above. It is read on every getParams call rather than
                // captured once at construction.
                return CommonParams.getCommonParams();
            }
        });
    }

    @Override
    public void fetchConfig(final Callback<GameLimitInfo> callback) {
        // Passing null sends the GET with no extra query params; shared params come only from the
        // registered providers.
        NetworkClient.getInstance().get(ApiUrls.REALNAME_SURPLUS_QUERY_URL, null, new HttpCallback<ResponseData<GameLimitInfo>>() {

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }

            @Override
            public void onSuccess(ResponseData<GameLimitInfo> data) {
                // Non-success responses pass the server's code and message to onFailure.
                if (data.isSuccess()) {
                    if(callback != null) {
                        // data.data goes to the callback as parsed, so a success response without
                        // a body delivers null.
                        callback.onSuccess(data.data);
                    }
                } else {
                    onFailure(data.code, data.message);
                }
            }

        });
    }

    @Override
    public void fetchUserInfo(final Callback<RealNameInfo> callback) {
        // Same flow as fetchConfig, against the detail endpoint and typed as RealNameInfo.
        NetworkClient.getInstance().get(ApiUrls.REALNAME_DETAIL_URL, null, new HttpCallback<ResponseData<RealNameInfo>>() {

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }

            @Override
            public void onSuccess(ResponseData<RealNameInfo> data) {
                if (data.isSuccess()) {
                    if(callback != null) {
                        callback.onSuccess(data.data);
                    }
                } else {
                    onFailure(data.code, data.message);
                }
            }

        });
    }

    @Override
    public void validate(String realName, String cardNo, final Callback<Boolean> callback) {
        // Only the two encrypted fields are sent. If the name encrypts but the card number throws,
        // the map holds just realNameEncrypt.
        Map<String, Object> params = new HashMap<>();
        try {
            // If encrypt throws, the remaining fields are left out and the request is still sent.
            params.put("realNameEncrypt", RsaUtils.encrypt("MIGfMA0GCSfGAQg1ZPFNNUDEJ2HLIVGCgEBGjXYbK0G4NC5K/yTWr2fbg9cSudO9Mj5t+rlJhyaO+p5CenNoDdlOCgDtYGiNEB2H2jq9mg3ZuRcveuio+/n4EpE/ebRyqafy7ezJBbAzfrHaiMSQTJI5NfK11if8Oou6uGV4fE55dbbtym2QqwnkXEYDXjMVBEMW3sz6JPfbSY14yeAFTPNI", realName));
            // cardNo is upper-cased first, so "x" and "X" encrypt the same. A null cardNo throws
            // here inside the try and is caught, so the request goes out with realNameEncrypt
            // only.
            params.put("cardNoEncrypt", RsaUtils.encrypt("MIGfMA0GCSfGAQg1ZPFNNUDEJ2HLIVGCgEBGjXYbK0G4NC5K/yTWr2fbg9cSudO9Mj5t+rlJhyaO+p5CenNoDdlOCgDtYGiNEB2H2jq9mg3ZuRcveuio+/n4EpE/ebRyqafy7ezJBbAzfrHaiMSQTJI5NfK11if8Oou6uGV4fE55dbbtym2QqwnkXEYDXjMVBEMW3sz6JPfbSY14yeAFTPNI", cardNo.toUpperCase()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The result type is Object because validate reads only the code and message of the reply.
        NetworkClient.getInstance().post(ApiUrls.REALNAME_SAVE_URL, params, new HttpCallback<ResponseData<Object>>() {

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }

            @Override
            public void onSuccess(ResponseData<Object> data) {
                // The response body is ignored; any success is reported as true.
                if (data.isSuccess()) {
                    if(callback != null) {
                        // A success code alone yields true. Rejections come back through onFailure
                        // rather than as false.
                        callback.onSuccess(true);
                    }
                } else {
                    onFailure(data.code, data.message);
                }
            }

        });
    }

}

/*
 * Wraps the account HTTP endpoints (profile lookup, SMS codes, phone login and binding, password
 * set and reset, code verification and guest login) as asynchronous calls through the
 * NetworkClient singleton, each reporting to a caller's Callback. The constructor registers a
 * header provider with the network CommonParams singleton, so the provider is in place before any
 * instance method sends a request. Login, guest, bind, reset and fetch replies are stored through
 * AccountManager before the callback runs, and the profile lookup updates the stored profile.
 * Server replies whose isSuccess is false are routed into the same onFailure path as transport
 * failures, so callers see one failure channel.
 */
package com.lorvovex.android.sdk.mix.remote;

import com.google.gson.reflect.TypeToken;
import com.lorvovex.android.sdk.auth.model.ApolloSDKError;
import com.lorvovex.android.sdk.mix.api.ApiUrls;
import com.lorvovex.android.sdk.mix.util.GsonUtils;
import com.lorvovex.android.sdk.mix.util.RsaUtils;
import com.lorvovex.android.sdk.mix.util.StringUtils;
import com.lorvovex.android.sdk.mix.model.AccountInfo;
import com.lorvovex.android.sdk.mix.model.AccountHistoryEntity;
import com.lorvovex.android.sdk.mix.model.LoginScene;
import com.lorvovex.android.sdk.mix.model.ResponseData;
import com.lorvovex.android.sdk.mix.model.SignRequest;
import com.lorvovex.android.sdk.mix.network.AccountApi;
import com.lorvovex.android.sdk.mix.network.Callback;
import com.lorvovex.android.sdk.mix.network.CallbackAdapter;
import com.lorvovex.android.sdk.mix.network.HttpCallback;
import com.lorvovex.android.sdk.mix.network.NetworkClient;
import com.lorvovex.android.sdk.mix.network.ParamsProvider;
import com.lorvovex.android.sdk.mix.network.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no state of its own; each constructed instance adds one more provider to the shared
 * CommonParams singleton.
 */
public class AccountApiImpl implements AccountApi {

    /**
     * Adds the shared params provider to the network CommonParams singleton. RealNameApi and
     * SwitchApiImpl add providers with the same content, so the merged headers are the same.
     */
    public AccountApiImpl() {
        // The provider delegates to this package's CommonParams.getCommonParams on every getParams
        // call, so values are fetched again each time rather than captured here.
        com.lorvovex.android.sdk.mix.network.CommonParams.getInstance().addProvider(new ParamsProvider() {
            @Override
            public Map<String, String> getParams() {
                return CommonParams.getCommonParams();
            }
        });
    }

    @Override
    public void getMyInfo(final Callback<AccountInfo.MyInfo> callback) {
        // Sends only the default headers; ResponseParser builds the ResponseData, fully
        // deserializing the profile only when the code is API_CODE_OK.
        NetworkClient.getInstance().get(ApiUrls.MY_INFO_URL, null, new ResponseParser() {

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }

            @Override
            public void onSuccess(ResponseData<AccountInfo.MyInfo> data) {
                // The profile is stored in AccountManager only when the server reports success and
                // a callback is present; otherwise the reply's code and message go to onFailure,
                // which forwards them only if a callback exists.
                if (data.isSuccess() && callback != null) {
                    AccountManager.getInstance().updateMyInfo(data.data);
                    callback.onSuccess(data.data);
                } else {
                    onFailure(data.code, data.message);
                }
            }

        });
    }

    @Override
    public void fetchAccountInfo(final AccountHistoryEntity loginInfo, final Callback<AccountInfo> callback) {
        // loginInfo must be non-null; its token becomes the Authorization header so the profile is
        // read for that stored login entry, and when the token is empty no Authorization header is
        // added here.
        Map<String, String> headers = new HashMap<>();
        if(!StringUtils.isEmpty(loginInfo.token)) {
            headers.put("Authorization", loginInfo.token);
        }

        NetworkClient.getInstance().get(ApiUrls.MY_INFO_URL, headers, null, new ResponseParser() {

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }

            @Override
            public void onSuccess(ResponseData<AccountInfo.MyInfo> data) {
                if (data.isSuccess() && callback != null) {
                    // Combines the entry's uuid and token with the returned profile into a new
                    // AccountInfo and saves it, turning a history entry into a full saved account.
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.uuid = loginInfo.uuid;
                    accountInfo.token = loginInfo.token;
                    accountInfo.myInfo = data.data;
                    AccountManager.getInstance().saveAccount(accountInfo);
                    callback.onSuccess(accountInfo);
                } else {
                    onFailure(data.code, data.message);
                }
            }

        });

    }

    @Override
    public void sendSmsCode(LoginScene loginScene, String phone, final Callback<Boolean> callback) {
        String url = ApiUrls.SMS_PHONE_LOGIN_URL;
        // BIND_PHONE and FORGET_PASSWORD have their own endpoints, and every other scene uses
        // SMS_PHONE_LOGIN_URL. A null loginScene throws NullPointerException at the switch.
        switch (loginScene) {
            case BIND_PHONE:
                url = ApiUrls.SMS_PHONE_BIND_URL;
                break;
            case FORGET_PASSWORD:
                url = ApiUrls.SMS_PWD_FORGET_NEW_URL;
                break;
            default:
                break;
        }

        // This endpoint takes the number under phoneNumber, whereas postPhoneRequest and
        // verifyPhoneCode send it under phone.
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNumber", phone);
        NetworkClient.getInstance().post(url, params, new CallbackAdapter(callback));
    }

    @Override
    public void loginByPhone(String phone, String phoneCode, final Callback<AccountInfo> callback) {
        // Shares postPhoneRequest with bindAccount; only the endpoint differs, and AccountCallback
        // saves the resulting account.
        postPhoneRequest(ApiUrls.PHONE_LOGIN_URL, phone, phoneCode, callback);
    }

    @Override
    public void setPassword(String account, String password, String signCode, final Callback<AccountInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        try {
            // The password is sent only in encrypted form via RsaUtils with the inline key string;
            // if encryption throws, the stack trace is printed and the request still goes out
            // without passwordEncrypt.
            params.put("passwordEncrypt", RsaUtils.encrypt("MIGfMA0GCSsLSVx9TQZUPTISS1IOVLCXhURJxMUsP4A0EI9I/qFLw1ldz0lPfbL8Qk1n+qdXqhdD+l1TuwOtPphRFoZiRZdZAM1O4vo0qs3CqHmqakyr+/c7QlA/qbRkvabp4dsXTlKtsyWrpIIEXOJ5UjI23yl2Vmj3vKZ3xY49rbghgq3BvgkcZBTEEaZESQFQ7ur6WCvvNH59zoUVBCCX", password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("signCode", signCode);

        NetworkClient.getInstance().post(ApiUrls.ACCOUNT_PWD_SET_URL, params, new HttpCallback<ResponseData<AccountInfo>>() {

            @Override
            public void onFailure(int code, String message) {
                if(callback != null) {
                    callback.onFailure(code, message);
                }
            }

            @Override
            public void onSuccess(ResponseData<AccountInfo> data) {
                // On success the caller receives null rather than data.data, and nothing is saved
                // in AccountManager.
                if(data.isSuccess()) {
                    if(callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    onFailure(data.code, data.message);
                }
            }

        });
    }

    @Override
    public void resetPassword(String account, String password, final Callback<AccountInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        try {
            params.put("passwordEncrypt", RsaUtils.encrypt("MIGfMA0GCSsLSVx9TQZUPTISS1IOVLCXhURJxMUsP4A0EI9I/qFLw1ldz0lPfbL8Qk1n+qdXqhdD+l1TuwOtPphRFoZiRZdZAM1O4vo0qs3CqHmqakyr+/c7QlA/qbRkvabp4dsXTlKtsyWrpIIEXOJ5UjI23yl2Vmj3vKZ3xY49rbghgq3BvgkcZBTEEaZESQFQ7ur6WCvvNH59zoUVBCCX", password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // AccountCallback saves the returned account and passes it on, as for login.
        NetworkClient.getInstance().post(ApiUrls.ACCOUNT_BIND_INFO_URL, params, new AccountCallback(callback));
    }

    @Override
    public void verifyPhoneCode(String phone, String phoneCode, final Callback<SignRequest> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phoneCode", phoneCode);

        // The returned SignRequest goes to the caller without being stored.
        NetworkClient.getInstance().post(ApiUrls.PWD_FORGET_PHONE_CHECK_URL, params, new HttpCallback<ResponseData<SignRequest>>() {

            @Override
            public void onFailure(int code, String message) {
                if(callback != null) {
                    callback.onFailure(code, message);
                }
            }

            @Override
            public void onSuccess(ResponseData<SignRequest> data) {
                if(data.isSuccess()) {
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
    public void visitorLogin(Callback<AccountInfo> callback) {
        // Guest login sends no body parameters; the returned account is saved the same way as a
        // phone login.
        NetworkClient.getInstance().post(ApiUrls.VISITOR_LOGIN_URL, null, new AccountCallback(callback));
    }

    @Override
    public void bindAccount(String phone, String phoneCode, final Callback<AccountInfo> callback) {
        postPhoneRequest(ApiUrls.PHONE_BIND_INFO_URL, phone, phoneCode, callback);
    }

    /**
     * Shared by loginByPhone and bindAccount: sends phone and phoneCode and hands the reply to
     * AccountCallback; being final, subclasses cannot change this request shape.
     */
    public final void postPhoneRequest(String url, String phone, String phoneCode, final Callback<AccountInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phoneCode", phoneCode);

        NetworkClient.getInstance().post(url, params, new AccountCallback(callback));
    }

    /**
     * On success it calls AccountManager.saveAccount before notifying, so the stored account is
     * updated even when callback is null.
     */
    public static class AccountCallback extends HttpCallback<ResponseData<AccountInfo>> {

        /**
         * May be null; every forwarding step checks it first.
         */
        public Callback<AccountInfo> callback;

        public AccountCallback(Callback<AccountInfo> callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(int code, String message) {
            if(callback != null) {
                callback.onFailure(code, message);
            }
        }

        @Override
        public void onSuccess(ResponseData<AccountInfo> data) {
            if(data.isSuccess()) {
                AccountInfo user = data.data;
                AccountManager.getInstance().saveAccount(user);
                if (callback != null) {
                    callback.onSuccess(user);
                }
            } else {
                // A server-side error reuses onFailure so the callback sees it exactly like a
                // transport failure.
                onFailure(data.code, data.message);
            }
        }

    }

    // Deserializes the full body only for code 200; otherwise keeps just code and message.
    public abstract static class ResponseParser implements ResultCallback<ResponseData<AccountInfo.MyInfo>> {

        @Override
        public ResponseData<AccountInfo.MyInfo> parse(String content) {
            // Empty content returns null without any JSON parsing.
            if (StringUtils.isEmpty(content)) {
                return null;
            }
            ResponseData<AccountInfo.MyInfo> responseData = null;
            try {
                JSONObject jsonObject = new JSONObject(content);
                // optInt yields 0 when code is absent instead of throwing.
                int code = jsonObject.optInt("code");
                String message = jsonObject.optString("message");
                if (code == ApolloSDKError.API_CODE_OK) {
                    // The TypeToken keeps the generic type so Gson builds the nested MyInfo rather
                    // than a raw map.
                    responseData = GsonUtils.fromJson(content, new TypeToken<ResponseData<AccountInfo.MyInfo>>(){}.getType());
                } else {
                    responseData = new ResponseData<>();
                    responseData.code = code;
                    responseData.message = message;
                }
            } catch (Exception e) {
                // Malformed JSON is only logged, and null is returned.
                e.printStackTrace();
            }
            return responseData;
        }

    }

}

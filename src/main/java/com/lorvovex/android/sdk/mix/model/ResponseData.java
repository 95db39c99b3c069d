/*
 * Generic Gson envelope for server replies: a result code, a message and a typed data payload.
 */
package com.lorvovex.android.sdk.mix.model;

import com.google.gson.annotations.SerializedName;
import com.lorvovex.android.sdk.auth.model.ApolloSDKError;

public class ResponseData<T>{

    /**
     * 返回码
     * 200: OK
     */
    @SerializedName("code")
    public int code;

    /**
     * 返回消息
     */
    @SerializedName("message")
    public String message;

    /**
     * 返回数据
     */
    @SerializedName("data")
    public T data;

    /**
     * Success depends only on the code matching ApolloSDKError.API_CODE_OK; message and data are
     * not checked.
     */
    public boolean isSuccess(){
        return code == ApolloSDKError.API_CODE_OK;
    }

    @Override
    public String toString() {
        // data is printed through its own toString, or as null.
        return "ResponseData{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}

/*
 * Turns a parameter map into a JSON string that is sent as the body of an HTTP request.
 */
package com.lorvovex.android.sdk.mix.network;

import com.lorvovex.android.sdk.mix.http.RequestBody;

import java.util.Map;

import org.json.JSONObject;

public class JsonRequestBody extends RequestBody {

    public Map<String, Object> params;

    public JsonRequestBody(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public String getBody() {
        // Null params give an empty body rather than "{}".
        if (params == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject(params);
        return jsonObject.toString();
    }
}

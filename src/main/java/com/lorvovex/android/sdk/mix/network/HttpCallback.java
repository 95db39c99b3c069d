package com.lorvovex.android.sdk.mix.network;

import com.lorvovex.android.sdk.mix.util.GsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A ResultCallback whose parse maps the JSON with Gson to the type argument given where the
 * callback is declared, e.g. new HttpCallback<ResponseData<SwitchConfig>>() {...}. The class of
 * the instance must extend HttpCallback directly with that argument.
 */
public abstract class HttpCallback<T> implements ResultCallback<T> {

    @Override
    public T parse(String json) {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return GsonUtils.fromJson(json, type);
    }
}

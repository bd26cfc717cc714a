package com.selravo.wjz.api;

import com.google.gson.Gson;
import com.selravo.wjz.net.callback.ApiCallback;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The listener an API client gives ApiTask: it parses the raw JSON reply into the model type and
 * hands the model to deliver. One instance serves one request.
 */
public abstract class JsonApiCallback<T> extends ApiCallback<String> {
    private static final Gson GSON = UserApi.PARAM_GSON;
    private final Type type;

    protected JsonApiCallback(Type type) {
        this.type = type;
    }

    @Override
    public void onResponse(String json) {
        T model = GSON.fromJson(json, type);
        deliver(model);
    }

    protected abstract void deliver(T model);

    /**
     * The type argument that callback's class gives base, e.g. RespTBase&lt;HpUser&gt; for
     * {@code new ApiCallback<RespTBase<HpUser>>() {...}}; fallback when the class names none.
     */
    public static Type typeOf(Object callback, Class<?> base, Type fallback) {
        Class<?> c = callback.getClass();
        while (c.getSuperclass() != null && c.getSuperclass() != base) {
            c = c.getSuperclass();
        }
        Type superType = c.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (arg instanceof Class || arg instanceof ParameterizedType || arg instanceof GenericArrayType) {
                return arg;
            }
        }
        return fallback;
    }
}

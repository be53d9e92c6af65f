package com.drabetro.ctmediacloud.parsefunc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.ctmediacloud.base.CmsException;

import java.io.IOException;

import okhttp3.ResponseBody;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

/**
 * Unwraps the envelope {"state", "data", "message", "error"} into the data as a T. For T String
 * the data is handed over as text (JSON text when it is an object or array). Missing data gives
 * null. state false (or missing) throws CmsException carrying the server's message, or its
 * error when there is no message. A body that is no JSON object throws fastjson's JSONException.
 */
public class ParseKitchenEntityFunc<T> implements Func1<ResponseBody, T> {

    private final Class<T> clazz;

    public ParseKitchenEntityFunc(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T call(ResponseBody responseBody) {
        String data = unwrap(responseBody);
        if (data == null || clazz == String.class) {
            return (T) data;
        }
        return JSON.parseObject(data, clazz);
    }

    /**
     * Checks the envelope and returns its data as text, or null when there is none.
     */
    static String unwrap(ResponseBody responseBody) {
        String body;
        try {
            body = responseBody.string();
        } catch (IOException e) {
            throw Exceptions.propagate(e);
        }
        JSONObject envelope = JSON.parseObject(body);
        if (envelope == null || !envelope.getBooleanValue("state")) {
            throw new CmsException(new Throwable(envelope == null ? null : message(envelope)));
        }
        return envelope.getString("data");
    }

    private static String message(JSONObject envelope) {
        String message = envelope.getString("message");
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        Object error = envelope.get("error");
        if (error instanceof JSONObject) {
            return ((JSONObject) error).getString("message");
        }
        return error == null ? null : error.toString();
    }
}

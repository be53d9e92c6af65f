package com.drabetro.ctmediacloud.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one request, in the order they were put. Numbers are kept as their decimal
 * text. A null value is left out (and removes an earlier value under that key), so it is
 * neither sent nor signed.
 */
public class Params {

    private final Map<String, String> params = new LinkedHashMap<>();

    public Params() {
    }

    public Params(Map<String, String> params) {
        putAll(params);
    }

    public void put(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void putAll(Map<String, String> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * A copy, so a later put does not change a map already handed to a request.
     */
    public Map<String, String> getUrlParams() {
        return new LinkedHashMap<>(params);
    }
}

package com.drabetro.ctmediacloud.util;

import com.alibaba.fastjson.JSON;

public class FastJsonTools {

    /** Null for null text; fastjson's JSONException for text that is no such JSON. */
    public static <T> T createJsonBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static String createJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}

package com.cytero.librarys.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;

/**
 * Json操作类
 */
public class JsonUtils {

    /**
     * 将对象转化为json字符串
     *
     * @param obj
     * @return
     */
    public static String toJsonString(Object obj) throws Exception {
        // Serializes with fastjson's default settings.
        return JSON.toJSONString(obj);
    }

    /**
     * 将json字符串转化为对象列表
     *
     * @param json
     * @param clazz
     * @param <T>
     * @return
     * @throws Exception
     */
    public static <T> ArrayList<T> parseArray(String json, Class<T> clazz) throws Exception {
        // Parses a JSON array into elements of clazz.
        return (ArrayList<T>) JSON.parseArray(json, clazz);
    }


    /**
     * 将json字符串转化为对象
     *
     * @param json
     * @param clazz
     * @param <T>
     * @return
     * @throws Exception
     */
    public static <T> T parseObject(String json, Class<T> clazz) throws Exception {
        // OrderedField keeps object fields in their JSON order while parsing.
        return JSON.parseObject(json, clazz, Feature.OrderedField);
    }

}

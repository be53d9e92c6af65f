package com.drabetro.ctmediacloud.parsefunc;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import rx.functions.Func1;

/**
 * Like ParseKitchenEntityFunc, for data that is a JSON array: each element becomes a T. Missing
 * data gives an empty list.
 */
public class ParseKitchenListEntityFunc<T> implements Func1<ResponseBody, List<T>> {

    private final Class<T> clazz;

    public ParseKitchenListEntityFunc(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public List<T> call(ResponseBody responseBody) {
        String data = ParseKitchenEntityFunc.unwrap(responseBody);
        if (data == null) {
            return new ArrayList<>();
        }
        return JSON.parseArray(data, clazz);
    }
}

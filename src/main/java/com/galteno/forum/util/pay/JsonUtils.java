/*
 * Converts a loosely typed response value into an instance of the requested class. It tries the
 * cheapest route first: a direct cast, then fastjson's own object conversion, then parsing a
 * string, and last a round trip through JSON text for anything else, such as a Map.
 */
package com.galteno.forum.util.pay;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 把接口里类型不定的 data（JSONObject、Map 或 json 字符串）转换成实体
 */
public class JsonUtils {

    private static final String TAG = "JsonUtils";

    public static <T> T fromJson(Object data, Class<T> clazz) {
        if (data == null) {
            return null;
        }
        try {
            if (clazz.isInstance(data)) {
                return clazz.cast(data);
            }
            if (data instanceof JSONObject) {
                return ((JSONObject) data).toJavaObject(clazz);
            }
            if (data instanceof String) {
                return JSON.parseObject((String) data, clazz);
            }
            return JSON.parseObject(JSON.toJSONString(data), clazz);
        } catch (Exception e) {
            Log.e(TAG, "fromJson failed: " + e);
            return null;
        }
    }
}

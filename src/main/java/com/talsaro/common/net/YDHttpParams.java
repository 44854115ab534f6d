/*
 * String-to-string parameter map used to build query strings and form bodies. Every typed put
 * turns its value into text first and returns the map, so calls can be chained.
 */
package com.talsaro.common.net;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 这里就约定全部传字符串了。
 * json对象和json数组也直接用toString()转换，
 * 所以不用区分了。
 */
public class YDHttpParams extends HashMap<String, String> {
    /**
     * Reads args as alternating key and value. A trailing unpaired argument is dropped, values go
     * through String.valueOf so null becomes "null", and a key that is not a String throws
     * ClassCastException. For example, ("a", 1, "b") stores only a=1.
     */
    public YDHttpParams(Object... args) {
        int len = args.length;
        for (int i = 0; i + 1 < len; i += 2) {
            put((String) args[i], String.valueOf(args[i + 1]));
        }
    }

    public YDHttpParams put(String key, int value) {
        put(key, Integer.toString(value));
        return this;
    }

    public YDHttpParams put(String key, long value) {
        put(key, Long.toString(value));
        return this;
    }

    public YDHttpParams put(String key, float value) {
        put(key, Float.toString(value));
        return this;
    }


    public YDHttpParams put(String key, double value) {
        put(key, Double.toString(value));
        return this;
    }

    public YDHttpParams put(String key, JSONObject value) {
        put(key, value.toString());
        return this;
    }

    public YDHttpParams put(String key, JSONArray value) {
        put(key, value.toString());
        return this;
    }
}

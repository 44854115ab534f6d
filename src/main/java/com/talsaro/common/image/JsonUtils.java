package com.talsaro.common.image;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {

	/**
	 * 解析失败返回 null
	 */
	public static JSONObject parse(String s) {
		if (TextUtils.isEmpty(s))
			return null;
		try {
			return new JSONObject(s);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * 解析失败返回 null
	 */
	public static JSONArray parseArray(String s) {
		if (TextUtils.isEmpty(s))
			return null;
		try {
			return new JSONArray(s);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * JSONObject 或 JSONArray，解析失败返回 null
	 */
	public static Object parseJson(String s) {
		if (TextUtils.isEmpty(s))
			return null;
		try {
			Object value = new JSONTokener(s).nextValue();
			if (value instanceof JSONObject || value instanceof JSONArray)
				return value;
		} catch (JSONException e) {
			Logger.warn("bad json: " + s);
		}
		return null;
	}
}

/*
 * Read-only view over a JSONObject: each getter delegates to an org.json opt method, which returns
 * the given default when the key is missing or its value cannot be converted. JsonConfigEditor
 * writes into the same protected json field, so reads through this class see its edits at once.
 */
package com.talsaro.common.c;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConfig implements ConfigReader {
	protected JSONObject json;

	public JsonConfig(JSONObject json) {
		this.json = json;
	}

	@Override
	public String getString(String key, String defaultValue) {
		return json.optString(key, defaultValue);
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return json.optInt(key, defaultValue);
	}

	@Override
	public long getLong(String key, long defaultValue) {
		return json.optLong(key, defaultValue);
	}

	@Override
	public JSONArray getJSONArray(String key) {
		// Returns null when the key is absent or its value is not an array.
		return json.optJSONArray(key);
	}

	@Override
	public double getDouble(String key, double defaultValue) {
		return json.optDouble(key, defaultValue);
	}

	@Override
	public boolean has(String key) {
		return json.has(key);
	}

	/**
	 * Returns the live object, not a copy, so changes made through it show up in this config.
	 */
	public JSONObject getJson() {
		return json;
	}

	/**
	 * Copies each top-level key of the argument, replacing the value under any key both objects
	 * share; the merge is shallow.
	 */
	public void putAll(JSONObject jsonObject) {
		for (@SuppressWarnings("unchecked")
		Iterator<String> keys = jsonObject.keys(); keys.hasNext();) {
			String key = keys.next();
			try {
				json.putOpt(key, jsonObject.opt(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Editable config whose changes go into the JSONObject taken from a JsonStorage and stay in memory
 * until save hands that same object back to the storage. Each put returns this for chaining; on a
 * JSONException the stack trace is printed, the key keeps its old value and the chain goes on.
 */
package com.talsaro.common.c;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <p>
 * 使用json存储的持久化
 */
public class JsonConfigEditor extends JsonConfig implements ConfigEditor {
	protected JsonStorage storage;

	public JsonConfigEditor(JsonStorage storage) {
		super(storage.getJson());
		this.storage = storage;
	}

	@Override
	public ConfigEditor put(String key, String value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public ConfigEditor put(String key, int value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public ConfigEditor put(String key, long value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public ConfigEditor put(String key, double value) {
		try {
			// org.json rejects NaN and infinite doubles with a JSONException, so such a value is
			// never stored.
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public ConfigEditor putJSONArray(String key, JSONArray value) {
		try {
			// Passing a null array removes any existing mapping for the key.
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public void save() {
		storage.save(json);
	}

}

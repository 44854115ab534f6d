/*
 * Typed lookups by key; the scalar getters return the caller's default when the key is absent,
 * while getJSONArray takes no default.
 */
package com.talsaro.common.c;

import org.json.JSONArray;

public interface ConfigReader {
	public String getString(String key, String defaultValue);

	public int getInt(String key, int defaultValue);

	public long getLong(String key, long defaultValue);

	public JSONArray getJSONArray(String key);

	public double getDouble(String key, double defaultValue);

	public boolean has(String key);

}

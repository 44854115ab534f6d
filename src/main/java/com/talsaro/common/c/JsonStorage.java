/*
 * Supplies the JSONObject a config edits and takes it back on save.
 */
package com.talsaro.common.c;

import org.json.JSONObject;

public interface JsonStorage {
	public JSONObject getJson();

	public void save(JSONObject jsonObject);
}

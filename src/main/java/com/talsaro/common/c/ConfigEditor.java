/*
 * Mutable config contract on top of ConfigReader: each put returns the editor so calls can be
 * chained, and save persists the changes made so far.
 */
package com.talsaro.common.c;

import org.json.JSONArray;

/**
 * <p>
 * 底层使用json存储数据
 */
public interface ConfigEditor extends ConfigReader {
	public ConfigEditor put(String key, String value);

	public ConfigEditor put(String key, int value);

	public ConfigEditor put(String key, long value);

	public ConfigEditor put(String key, double value);

	public ConfigEditor putJSONArray(String key, JSONArray value);

	public void save();

}

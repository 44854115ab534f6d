/*
 * Receives one request outcome: status code, error reason text and JSON result.
 */
package com.talsaro.riding.message.service;

import org.json.JSONObject;

public interface MessageCallback {
	public void onResult(int statusCode, String errorReason, JSONObject result);
}

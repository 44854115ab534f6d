/*
 * Stores one messages string and one last-time value in two private SharedPreferences files, and
 * reports whether a network is connected. The preferences and editors are static and are created
 * when the class loads, using AppEnvironment's context, so that context must be set before first
 * use.
 */
package com.talsaro.riding.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talsaro.common.uibase.AppEnvironment;

public class MessageCache {
	private static SharedPreferences messagesPrefs = AppEnvironment.getContext()
			.getSharedPreferences("messages",
					AppEnvironment.getContext().MODE_PRIVATE);
	
	private static SharedPreferences.Editor messagesEditor = messagesPrefs.edit();

	private static SharedPreferences timePrefs = AppEnvironment.getContext()
			.getSharedPreferences("message_last_time",
					AppEnvironment.getContext().MODE_PRIVATE);
	private static SharedPreferences.Editor timeEditor = timePrefs.edit();

	public static void saveMessages(String value) {
		messagesEditor.putString("messages", value);
		// commit writes synchronously and blocks the calling thread until the data is on disk.
		messagesEditor.commit();
	}

	public static String loadMessages() {
		// Returns null until saveMessages has run.
		return messagesPrefs.getString("messages", null);
	}

	public static void saveLastTime(long time) {
		timeEditor.putLong("time", time);
		timeEditor.commit();

	}

	public static Long getLastTime() {
		// Returns 0 until saveLastTime has run; the long is boxed to Long.
		return timePrefs.getLong("time", 0);
	}

	public static boolean isNetworkConnected() {
		boolean result = false;
		ConnectivityManager connManager = (ConnectivityManager) AppEnvironment
				.getContext().getSystemService(
						AppEnvironment.getContext().CONNECTIVITY_SERVICE);
		if (connManager != null) {

			NetworkInfo net = connManager.getActiveNetworkInfo();
			// True only when there is an active network that reports isConnected and the CONNECTED
			// state. A missing manager or no active network gives false.
			if (net != null && net.isConnected()) {
				if (net.getState() == NetworkInfo.State.CONNECTED) {
					result = true;
				}
			}
		}

		return result;
	}
}

/*
 * Callback for changes to sound, vibrate and flag settings, plus update signal.
 */
package com.talsaro.riding.message.service;

public interface SettingsCallback {
	void onSoundChanged(int val, boolean isChecked);
	void onVibrateChanged(int val, boolean isChecked);
	void onFlagChanged(int val, boolean isChecked);
	void onUpdated();
}

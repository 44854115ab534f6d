package com.easemob.chatui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 环信聊天的本地设置：新消息提示的声音、震动和通知
 */
public class YDHXSDKModel {

	private static final String PREFS_NAME = "hx_settings";
	private static final String KEY_MSG_SOUND = "setting_msg_sound";
	private static final String KEY_MSG_VIBRATE = "setting_msg_vibrate";
	private static final String KEY_MSG_NOTIFICATION = "setting_msg_notification";
	private static final String KEY_HX_ID = "hx_id";
	private static final String KEY_PASSWORD = "hx_password";

	private final SharedPreferences preferences;

	YDHXSDKModel(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void setSettingMsgSound(boolean enabled) {
		preferences.edit().putBoolean(KEY_MSG_SOUND, enabled).commit();
	}

	public void setSettingMsgVibrate(boolean enabled) {
		preferences.edit().putBoolean(KEY_MSG_VIBRATE, enabled).commit();
	}

	public boolean getSettingMsgNotification() {
		return preferences.getBoolean(KEY_MSG_NOTIFICATION, true);
	}

	void saveHXId(String hxId) {
		preferences.edit().putString(KEY_HX_ID, hxId).commit();
	}

	void savePassword(String password) {
		preferences.edit().putString(KEY_PASSWORD, password).commit();
	}
}

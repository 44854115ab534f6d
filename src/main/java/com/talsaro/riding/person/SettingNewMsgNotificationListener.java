package com.talsaro.riding.person;

import android.view.View;
import android.widget.CompoundButton;

import com.easemob.chat.EMChatManager;
import com.talsaro.riding.common.AppConfig;

/** 声音和振动提醒总开关，关掉时不再显示声音、振动两项 */
class SettingNewMsgNotificationListener implements CompoundButton.OnCheckedChangeListener {
	final SettingNewMsgActivity activity;

	SettingNewMsgNotificationListener(SettingNewMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppConfig.getInstance().putBoolean("msg_sound_and_vibrate", isChecked);
		activity.chatOptions.setNotifyBySoundAndVibrate(isChecked);
		EMChatManager.getInstance().setChatOptions(activity.chatOptions);
		activity.soundLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		activity.vibrateLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
	}
}

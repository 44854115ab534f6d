package com.talsaro.riding.person;

import android.widget.CompoundButton;

import com.easemob.chat.EMChatManager;
import com.talsaro.riding.common.AppConfig;

/** 接收新消息通知 */
class SettingNewMsgPushListener implements CompoundButton.OnCheckedChangeListener {
	final SettingNewMsgActivity activity;

	SettingNewMsgPushListener(SettingNewMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppConfig.getInstance().putBoolean("msg_push_disabled", !isChecked);
		activity.chatOptions.setNotificationEnable(isChecked);
		EMChatManager.getInstance().setChatOptions(activity.chatOptions);
	}
}

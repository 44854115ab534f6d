package com.talsaro.riding.person;

import android.widget.CompoundButton;

import com.easemob.chat.EMChatManager;
import com.easemob.chatui.YDHXSDKHelper;
import com.talsaro.riding.common.AppConfig;

/** 新消息声音提醒 */
class SettingNewMsgSoundListener implements CompoundButton.OnCheckedChangeListener {
	final SettingNewMsgActivity activity;

	SettingNewMsgSoundListener(SettingNewMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppConfig.getInstance().putBoolean("msg_sound", isChecked);
		activity.chatOptions.setNoticeBySound(isChecked);
		EMChatManager.getInstance().setChatOptions(activity.chatOptions);
		YDHXSDKHelper.getInstance().getModel().setSettingMsgSound(isChecked);
	}
}

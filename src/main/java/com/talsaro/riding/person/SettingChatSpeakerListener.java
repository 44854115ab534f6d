package com.talsaro.riding.person;

import android.widget.CompoundButton;

import com.easemob.chat.EMChatManager;

/** 语音消息用扬声器播放 */
class SettingChatSpeakerListener implements CompoundButton.OnCheckedChangeListener {
	final SettingChatActivity activity;

	SettingChatSpeakerListener(SettingChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.chatOptions.setUseSpeaker(isChecked);
		EMChatManager.getInstance().setChatOptions(activity.chatOptions);
	}
}

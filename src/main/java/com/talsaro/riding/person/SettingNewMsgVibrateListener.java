package com.talsaro.riding.person;

import android.widget.CompoundButton;

import com.easemob.chat.EMChatManager;
import com.easemob.chatui.YDHXSDKHelper;
import com.talsaro.riding.common.AppConfig;

/** 新消息振动提醒 */
class SettingNewMsgVibrateListener implements CompoundButton.OnCheckedChangeListener {
	final SettingNewMsgActivity activity;

	SettingNewMsgVibrateListener(SettingNewMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppConfig.getInstance().setMsgVibrate(isChecked);
		activity.chatOptions.setNoticedByVibrate(isChecked);
		EMChatManager.getInstance().setChatOptions(activity.chatOptions);
		YDHXSDKHelper.getInstance().getModel().setSettingMsgVibrate(isChecked);
	}
}

package com.talsaro.riding.person;

import android.view.View;

class SettingChatSpeakerClickListener implements View.OnClickListener {
	final SettingChatActivity_ activity;

	SettingChatSpeakerClickListener(SettingChatActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onSpeakerLayoutClick();
	}
}

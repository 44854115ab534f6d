/*
 * Chat settings screen with one speaker toggle: once views are bound it reads the chat options,
 * mirrors getUseSpeaker onto the check box and then hands changes to a SettingChatSpeakerListener.
 * Tapping the surrounding row flips the box.
 */
package com.talsaro.riding.person;

import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.talsaro.riding.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.person_setting_chat)
public class SettingChatActivity extends BaseActivity{
	
	@ViewById(R.id.rl_switch_speaker)
	RelativeLayout speakerLayout;
	@ViewById(R.id.switch_speaker_check_box)
	CheckBox speakerCheckBox;
	
	EMChatOptions chatOptions = null;
	
	@AfterViews
	public void initSpeakerOption() {
		setTitle("聊天设置");
		
		// chatOptions stays null until views are bound and must be loaded here before the speaker
		// state is read from it.
		chatOptions = EMChatManager.getInstance().getChatOptions();
		
		if(chatOptions.getUseSpeaker()){
			speakerCheckBox.setChecked(true);
		}
		else{
			speakerCheckBox.setChecked(false);
		}
		
		 
		// Attached after the initial setChecked, so restoring the saved state does not fire the
		// listener.
		speakerCheckBox.setOnCheckedChangeListener(new SettingChatSpeakerListener(this));
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Click(value = R.id.rl_switch_speaker)
	public void onSpeakerLayoutClick(){
		speakerCheckBox.setChecked(!speakerCheckBox.isChecked());
	}
	
}

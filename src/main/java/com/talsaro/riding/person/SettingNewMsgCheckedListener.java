/*
 * Copies the switch state into AppConfig and then saves it through the activity.
 */
package com.talsaro.riding.person;

import android.widget.CompoundButton;

import com.talsaro.riding.common.AppConfig;

class SettingNewMsgCheckedListener implements CompoundButton.OnCheckedChangeListener
{
  final SettingNewMsgActivity  activity;

  SettingNewMsgCheckedListener(SettingNewMsgActivity activity)
  {
    this.activity = activity;
  }

  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (isChecked)
    {
        AppConfig.getInstance().enableNewMsgNotify();
    	// Checked maps to 0 and unchecked to 1, so the saved code is the opposite of isChecked,
    	// and AppConfig always changes before the save call.
    	this.activity.saveNewMsgSetting(0);
    } else
    {
        AppConfig.getInstance().disableNewMsgNotify();
    	this.activity.saveNewMsgSetting(1);
    }
  }

}

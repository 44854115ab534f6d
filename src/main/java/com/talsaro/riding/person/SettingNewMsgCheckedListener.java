package com.talsaro.riding.person;

import android.widget.CompoundButton;

import com.talsaro.riding.common.AppConfig;

class SettingNewMsgCheckedListener implements CompoundButton.OnCheckedChangeListener
{
  final SettingNewMsgActivity  activity;

  SettingNewMsgCheckedListener(SettingNewMsgActivity paramSettingNewMsgActivity)
  {
    this.activity = paramSettingNewMsgActivity;
  }

  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (paramBoolean)
    {
        AppConfig.getInstance().enableNewMsgNotify();
    	this.activity.saveNewMsgSetting(0);
    } else
    {
        AppConfig.getInstance().disableNewMsgNotify();
    	this.activity.saveNewMsgSetting(1);
    }
  }

}

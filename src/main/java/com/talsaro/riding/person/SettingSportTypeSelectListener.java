package com.talsaro.riding.person;

import android.content.DialogInterface;

import com.talsaro.riding.common.AppConfig;

 class SettingSportTypeSelectListener implements DialogInterface.OnClickListener
{
  SettingSportTypeSelectListener(ActivitySetting paramActivitySetting, String[] paramArrayOfString)
  {
      this.activity = paramActivitySetting;
          this.items = paramArrayOfString;
  }
  final ActivitySetting  activity;
  final String[] items;

  public void onClick(DialogInterface paramDialoginterface, int paramInt)
  {
      int oldId = AppConfig.getInstance().getVoiceType();
      int newId = this.activity.voiceTypeFromName(this.items[paramInt]);
      if (oldId != newId) 
      {
	    AppConfig.getInstance().setVoiceType(newId);
	    this.activity.refreshVoiceItem();
	  }
  }

}

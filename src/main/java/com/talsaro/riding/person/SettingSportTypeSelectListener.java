/*
 * Applies a voice choice from a list dialog by turning the picked item name into a type id with
 * voiceTypeFromName.
 */
package com.talsaro.riding.person;

import android.content.DialogInterface;

import com.talsaro.riding.common.AppConfig;

 class SettingSportTypeSelectListener implements DialogInterface.OnClickListener
{
  SettingSportTypeSelectListener(ActivitySetting activity, String[] items)
  {
      this.activity = activity;
          this.items = items;
  }
  final ActivitySetting  activity;
  final String[] items;

  public void onClick(DialogInterface dialog, int which)
  {
      int oldId = AppConfig.getInstance().getVoiceType();
      int newId = this.activity.voiceTypeFromName(this.items[which]);
      // Nothing is written or refreshed when the pick equals the current type, for example when
      // the item for type 2 is picked while type 2 is already set.
      if (oldId != newId) 
      {
	    AppConfig.getInstance().setVoiceType(newId);
	    this.activity.refreshVoiceItem();
	  }
  }

}

package com.talsaro.riding.person;

import android.content.DialogInterface;

import com.talsaro.riding.common.AppConfig;

 class SettingSportTypeDialogListener implements DialogInterface.OnClickListener
{
  SettingSportTypeDialogListener(ActivitySetting paramActivitySetting, String[] paramArrayOfString)
  {
      this.activity=paramActivitySetting;
          this.items = paramArrayOfString;
  }
  final ActivitySetting  activity;
  final String[] items;

  public void onClick(DialogInterface paramDialoginterface, int paramInt)
  {
      if (items[paramInt].equalsIgnoreCase("百度地图"))
      {
    	  AppConfig.getInstance().setMapType(1);
      }
      
      if (items[paramInt].equalsIgnoreCase("高德地图"))
      {
    	  AppConfig.getInstance().setMapType(2);
      }

      this.activity.refreshMapItem();
  }

}

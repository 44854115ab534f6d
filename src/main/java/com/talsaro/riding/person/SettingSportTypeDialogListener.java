/*
 * Applies a map choice from a list dialog by comparing the picked item text, ignoring case, with
 * two labels that set map type 1 or 2.
 */
package com.talsaro.riding.person;

import android.content.DialogInterface;

import com.talsaro.riding.common.AppConfig;

 class SettingSportTypeDialogListener implements DialogInterface.OnClickListener
{
  SettingSportTypeDialogListener(ActivitySetting activity, String[] items)
  {
      this.activity=activity;
          this.items = items;
  }
  final ActivitySetting  activity;
  final String[] items;

  public void onClick(DialogInterface dialog, int which)
  {
      if (items[which].equalsIgnoreCase("百度地图"))
      {
    	  AppConfig.getInstance().setMapType(1);
      }
      
      if (items[which].equalsIgnoreCase("高德地图"))
      {
    	  AppConfig.getInstance().setMapType(2);
      }

      // This runs even when the item matches neither label, and in that case the map type stays as
      // it was.
      this.activity.refreshMapItem();
  }

}

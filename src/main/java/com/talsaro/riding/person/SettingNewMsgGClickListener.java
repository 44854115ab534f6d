package com.talsaro.riding.person;

import android.view.View;

 class SettingNewMsgGClickListener implements View.OnClickListener
{
  final SettingNewMsgActivity_  activity;

  SettingNewMsgGClickListener(SettingNewMsgActivity_ paramSettingNewMsgActivity)
  {
    this.activity = paramSettingNewMsgActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.onNotifyClick();
  }

}

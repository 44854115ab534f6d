package com.talsaro.riding.person;

import android.view.View;

 class SettingNewMsgHClickListener implements View.OnClickListener
{
  final SettingNewMsgActivity_  activity;

  SettingNewMsgHClickListener(SettingNewMsgActivity_ paramSettingNewMsgActivity)
  {
    this.activity = paramSettingNewMsgActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.onNotificationClick();
  }

}

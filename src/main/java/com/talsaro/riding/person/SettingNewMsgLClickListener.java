package com.talsaro.riding.person;

import android.view.View;

 class SettingNewMsgLClickListener implements View.OnClickListener
{
  final SettingNewMsgActivity_  activity;

  SettingNewMsgLClickListener(SettingNewMsgActivity_ paramSettingNewMsgActivity)
  {
    this.activity = paramSettingNewMsgActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.onVibrateClick();
  }

}

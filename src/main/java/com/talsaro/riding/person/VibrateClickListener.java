package com.talsaro.riding.person;

import android.view.View;

 class VibrateClickListener implements View.OnClickListener
{
  final SettingNewMsgActivity_  activity;

  VibrateClickListener(SettingNewMsgActivity_ paramSettingNewMsgActivity)
  {
    this.activity = paramSettingNewMsgActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.onVibrateClick();
  }

}

package com.talsaro.riding.person;

import android.view.View;

 class SettingNewMsgKClickListener implements View.OnClickListener
{
  final SettingNewMsgActivity_  activity;

  SettingNewMsgKClickListener(SettingNewMsgActivity_ paramSettingNewMsgActivity)
  {
    this.activity = paramSettingNewMsgActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.onSoundClick();
  }

}

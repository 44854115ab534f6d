package com.talsaro.riding.person;

import android.view.View;

 class SoundClickListener implements View.OnClickListener
{
  final SettingNewMsgActivity_  activity;

  SoundClickListener(SettingNewMsgActivity_ paramSettingNewMsgActivity)
  {
    this.activity = paramSettingNewMsgActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.onSoundClick();
  }

}

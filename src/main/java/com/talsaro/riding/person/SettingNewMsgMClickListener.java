package com.talsaro.riding.person;

import android.view.View;

 class SettingNewMsgMClickListener implements View.OnClickListener
{
  final SettingNewMsgActivity_  activity;

  SettingNewMsgMClickListener(SettingNewMsgActivity_ paramSettingNewMsgActivity)
  {
    this.activity = paramSettingNewMsgActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.onMsgNotifyClick();
  }

}

package com.talsaro.riding.person;

import android.view.View;

 class NotifyLayoutClickListener implements View.OnClickListener
{
  final SettingNewMsgActivity_  activity;

  NotifyLayoutClickListener(SettingNewMsgActivity_ paramSettingNewMsgActivity)
  {
    this.activity = paramSettingNewMsgActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.onNotifyClick();
  }

}
